/*
 * Remembers the DownloadManager ids of downloaded ad pictures in a private preferences file and
 * uses them to check and show a pop-up ad. Each download's description column holds a PushInfo
 * JSON with the ad's time window and the template to open. Both validity and the click action
 * therefore come from the download record. checkAdisValid requires a successful download, an
 * existing local file, readable info and the current time inside the window. showAdDialog reads
 * the id stored under the dialog key and shows the picture in a dialog; tapping it opens the ad's
 * template.
 */
package com.lanridex.qqhuanletao.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.culiu.core.download.DownloadManager;
import com.culiu.core.download.Downloader;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.template.Templates;
import com.lanridex.qqhuanletao.push.PushInfo;

import java.io.File;

/**
 * 广告：记录闪屏、弹窗广告图片的下载ID，判断弹窗广告是否已下载且在有效期内，并展示弹窗广告
 */
public class Advertise {

    /**
     * Preference key for the pop-up ad's download id; showAdDialog always reads this key.
     */
    private static final String KEY_DIALOG = "ad_dialog_download_id";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public Advertise(Context context) {
        mContext = context;
        // Every id lives in the advertise preferences file, under whatever key the caller passes.
        mPreferences = context.getSharedPreferences("advertise", Context.MODE_PRIVATE);
    }

    public void saveAd(String key, long downloadId) {
        // commit() writes synchronously, so the id is on disk when this returns. Saving under the
        // same key again replaces the earlier id.
        mPreferences.edit().putLong(key, downloadId).commit();
    }

    /** 保存的下载ID，没有时为 -1 */
    public long getAdId(String key) {
        return mPreferences.getLong(key, -1);
    }

    public boolean checkAdIsExists(String key) {
        // This only says that an id was saved. Whether the download finished and its file still
        // exists is what checkAdisValid checks.
        return getAdId(key) != -1;
    }

    /** 图片已下载成功、文件还在，且当前时间在广告有效期内 */
    public boolean checkAdisValid(long downloadId) {
        Downloader downloader = new Downloader(mContext);
        // Anything but a finished download is rejected before the file or the info is read.
        if (downloader.getStatusById(downloadId) != DownloadManager.STATUS_SUCCESSFUL) {
            return false;
        }
        String path = downloader.getString(downloadId, DownloadManager.COLUMN_LOCAL_FILENAME);
        PushInfo info = getInfo(downloader, downloadId);
        if (path == null || !new File(path).exists() || info == null) {
            return false;
        }
        // Start and end times are compared in seconds since the epoch.
        long now = System.currentTimeMillis() / 1000;
        // A bound of 0 leaves that side open, and both bounds are inclusive. With start 1000 and
        // end 2000, a now of 1000 or 2000 is valid, but 2001 is not.
        return (info.getStartTime() == 0 || now >= info.getStartTime())
                && (info.getEndTime() == 0 || now <= info.getEndTime());
    }

    /** 展示弹窗广告，点击打开广告的页面 */
    public void showAdDialog(final Activity activity) {
        long downloadId = getAdId(KEY_DIALOG);
        Downloader downloader = new Downloader(activity);
        String path = downloader.getString(downloadId, DownloadManager.COLUMN_LOCAL_FILENAME);
        // With no stored path, or a file that does not decode, nothing is shown. The time window
        // is not checked here; that is checkAdisValid's job.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // The info may be null. The picture still shows, but a tap then only closes the dialog.
        final PushInfo info = getInfo(downloader, downloadId);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A tap always closes the dialog. The template opens only when the info names one,
                // and it is passed the info's query.
                if (info != null && !TextUtils.isEmpty(info.getTemplate())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Templates.TEMPLATE, info.getTemplate());
                    bundle.putString(Templates.TEMPLATE_QUERY, info.getQuery());
                    TemplateUtils.startTemplate(activity, 0, bundle);
                }
            }
        });
        dialog.setContentView(image);
        // Tapping outside the picture also dismisses the dialog without opening anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private PushInfo getInfo(Downloader downloader, long downloadId) {
        try {
            // A malformed description makes the parse throw, and null is returned instead. Callers
            // treat null as an ad without info.
            return JSON.parseObject(downloader.getString(downloadId, DownloadManager.COLUMN_DESCRIPTION), PushInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
