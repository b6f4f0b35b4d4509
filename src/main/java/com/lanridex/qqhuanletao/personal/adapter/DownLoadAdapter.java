/*
 * Feeds one App list into two kinds of list, chosen by whether a DownloadPresenter is given.
 * Without one it is the personal-centre grid: at most 8 cells, each opening the installed app or
 * else the app wall. With one it is the app wall: every app, with a button whose look comes from
 * the presenter for the app's latest download. Its click opens, starts, restarts or installs
 * depending on the download status. The URL-to-download-id map is rebuilt from the downloader on
 * construction and on every notifyDataSetChanged, so a refresh picks up new downloads.
 */
package com.lanridex.qqhuanletao.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.culiu.core.download.DownloadManager;
import com.culiu.core.download.Downloader;
import com.culiu.core.utils.common.ApkUtils;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.App;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.personal.downloadapp.DownLoadActivity;
import com.lanridex.qqhuanletao.personal.downloadapp.presenter.DownloadPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐应用：个人中心的应用格子（图标和名称），或应用墙的列表（按钮随下载状态变化）。
 */
public class DownLoadAdapter extends BaseAdapter {

    /** 个人中心最多显示两行，其余在应用墙里 */
    private static final int GRID_MAX = 8;

    private final Context mContext;
    private final List<App> mData;
    /**
     * Null selects grid mode; every presenter use below sits behind that check.
     */
    private final DownloadPresenter mPresenter;
    /** 下载地址 -> 最近一次下载的ID */
    private final Map<String, Long> mDownloadIds = new HashMap<String, Long>();

    /** 个人中心的格子：点击打开已安装的应用，否则进入应用墙 */
    public DownLoadAdapter(Context context, List<App> data) {
        this(context, data, null);
    }

    public DownLoadAdapter(Context context, List<App> data, DownloadPresenter presenter) {
        mContext = context;
        mData = data;
        mPresenter = presenter;
        loadDownloadIds();
    }

    @Override
    public int getCount() {
        // E.g. 11 apps give 8 cells in the grid and 11 rows on the wall.
        return mPresenter == null ? Math.min(mData.size(), GRID_MAX) : mData.size();
    }

    @Override
    public App getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Download ids are reloaded before the base call, so views redrawn by it see current
        // downloads.
        loadDownloadIds();
        super.notifyDataSetChanged();
    }

    private void loadDownloadIds() {
        mDownloadIds.clear();
        if (mPresenter == null) {
            return;
        }
        // 按ID升序，同一地址保留最新的下载
        Cursor cursor = mPresenter.getDownloader().query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                mDownloadIds.put(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
            }
        } finally {
            // Closed in finally, so an exception from getColumnIndexOrThrow still releases the
            // cursor.
            cursor.close();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The mode is fixed for the adapter's life, so a recycled view always has the layout
            // this mode needs.
            convertView = LayoutInflater.from(mContext).inflate(
                    mPresenter == null ? R.layout.item_hot_app : R.layout.item_download_app, parent, false);
        }
        final App app = getItem(position);
        CuliuImageLoader.getInstance().display((ImageView) convertView.findViewById(R.id.iv_app_icon),
                app.getIconUrl(), R.drawable.ic_launcher);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getName());
        if (mPresenter == null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!openApp(app)) {
                        mContext.startActivity(new Intent(mContext, DownLoadActivity.class));
                    }
                }
            });
            // Grid cells stop here; no description or button is bound.
            return convertView;
        }
        ((TextView) convertView.findViewById(R.id.tv_app_desc)).setText(app.getDescription());
        Long id = mDownloadIds.get(app.getDownloadUrl());
        // -1 marks a URL with no download row, and is passed as is to the presenter and the click
        // handler.
        final long downloadId = id == null ? -1 : id;
        // style[0] is the button's background drawable and style[1] its text string, as applied
        // just below.
        int[] style = mPresenter.getProgressViewTextStyle(downloadId, app);
        if (style[1] == -1) {
            // 还没有下载过
            style[0] = R.drawable.bg_textview;
            // An installed app reads as open even when no download of it exists.
            style[1] = isInstalled(app) ? R.string.download_more_open : R.string.download_more_start;
        }
        TextView button = (TextView) convertView.findViewById(R.id.tv_app_download);
        button.setBackgroundResource(style[0]);
        button.setText(style[1]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is the one known when the row was last bound.
                onButtonClick(app, downloadId);
            }
        });
        return convertView;
    }

    private void onButtonClick(App app, long id) {
        Downloader downloader = mPresenter.getDownloader();
        // The status is read at click time, so a download that finished after binding is handled
        // as successful.
        switch (downloader.getStatusById(id)) {
            // A status of -1 is handled as nothing downloaded: open the app when installed,
            // otherwise start a download of its URL.
            case -1:
                if (!openApp(app)) {
                    mPresenter.downLoad(app.getDownloadUrl());
                }
                break;
            case DownloadManager.STATUS_FAILED:
                // A failed download is restarted under the same id.
                downloader.reStartDownload(id);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                if (!openApp(app)) {
                    // A finished download opens the app if it is already installed; otherwise it
                    // installs the downloaded file with the downloader's file name and media type.
                    ApkUtils.installApk(mContext, Uri.parse(downloader.getFileName(id)),
                            downloader.getString(id, DownloadManager.COLUMN_MEDIA_TYPE));
                }
                break;
            default:
                // 下载中或等待中
                break;
        }
    }

    private boolean isInstalled(App app) {
        // A null package name counts as not installed, and spaces around the name are ignored in
        // the lookup.
        return app.getPackageName() != null && ApkUtils.isPackageExists(mContext, app.getPackageName().trim());
    }

    /** 已安装时启动它 */
    private boolean openApp(App app) {
        if (!isInstalled(app)) {
            return false;
        }
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(app.getPackageName().trim());
        if (intent != null) {
            mContext.startActivity(intent);
        }
        // True whenever the package is installed, whether or not a launch intent was found, so
        // callers fall back to the wall, a download or an install only for apps that are not
        // installed.
        return true;
    }
}
