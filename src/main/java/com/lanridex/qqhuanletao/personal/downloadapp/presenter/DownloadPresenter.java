/*
 * Shows the app download list and drives the APK downloads started from it. getAPPList requests
 * one page of apps, and the success callback advances the page counter. downLoad queues an APK
 * through the shared Downloader and returns its id. That id is later used to choose button styles
 * in getProgressViewTextStyle and to install the file when the completion broadcast arrives. The
 * content observer and the completion receiver are registered in onUiReady and must be
 * unregistered in onUiUnready, so the two calls have to come in pairs.
 */
package com.lanridex.qqhuanletao.personal.downloadapp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.culiu.core.activity.BaseCoreActivity;
import com.culiu.core.download.DownloadManager;
import com.culiu.core.download.Downloader;
import com.culiu.core.download.provider.Downloads;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.culiu.core.utils.common.ApkUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.api.error.BasicAPIError;
import com.lanridex.qqhuanletao.app.api.error.BasicAPIErrorHandler;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.EmptyViewErrorHandler;
import com.lanridex.qqhuanletao.app.model.App;
import com.lanridex.qqhuanletao.app.model.AppListResponse;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.view.LoadingProgressDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class DownloadPresenter extends
        BasicTemplatePresenter<DownloadPresenter.DownloadUI, AppListResponse> {
    private DownloadUI downloadUi;
    private Downloader downloader;
    private DownloadChangeObserver downloadObserver;
    /**
     * Next page to request. It starts at 1 and is advanced only on a successful response, so a
     * failed or retried request asks for the same page again.
     */
    private int page = 1;
    private CompleteReceiver completeReceiver;

    public DownloadPresenter(DownloadUI downloadUi) {
        super(false);
        this.downloadUi = downloadUi;
        // Built on the application context, so the downloader does not hold on to a single
        // activity.
        this.downloader = new Downloader(CuliuApplication.getInstance());
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
    }

    public Downloader getDownloader() {
        return downloader;
    }

    /**
     * Uses whatever page is current, so calling it twice before a success arrives requests the
     * same page twice.
     */
    public void getAPPList() {
        execute(URL.API,
                Params.getRequestParams(getQuery(), page),
                AppListResponse.class);
    }

    public long downLoad(String url) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // Files go into the public external "culiu" directory. The id returned below is the key
        // that the status lookups and CompleteReceiver use.
        request.setDestinationInExternalPublicDir("culiu", "/");
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(true);// 是否显示下载管理ui
        // Tagging the file as an APK MIME type lets the system treat it as an installable package.
        request.setMimeType("application/vnd.android.package-archive");
        return downloader.download(request);

    }

    /**
     * 下载apk 的相关文字描述
     */
    public int[] getProgressViewTextStyle(long id, App app) {
        int status = downloader.getStatusById(id);
        int[] resId = new int[2];
        resId[0] = -1;
        resId[1] = -1;
        DebugLog.d("handleVigetProgressViewTextStyleew---" + (status == DownloadManager.STATUS_RUNNING));
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                resId[0] = R.drawable.bg_textview;
                resId[1] = R.string.download_more_error;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                if (ApkUtils.isPackageExists(getActivity(), app.getPackageName()
                        .trim())) {
                    resId[0] = R.drawable.bg_textview;
                    resId[1] = R.string.download_more_open;
                } else {
                    resId[0] = R.drawable.bg_textview;
                    resId[1] = R.string.download_more_success;
                }
                break;
            case DownloadManager.STATUS_PENDING:
            // Pending and running share one style: a transparent background with the pause label.
            case DownloadManager.STATUS_RUNNING:
                resId[0] = android.R.color.transparent;
                resId[1] = R.string.pause_more_download;
                break;
            case 4:
                resId[0] = R.drawable.bg_textview;
                resId[1] = R.string.download_more_queued;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    public void onUiReady(DownloadUI ui, BaseCoreActivity activity) {
        super.onUiReady(ui, activity);
        // notifyForDescendants is true, so a change to any single download row under the URI also
        // triggers a refresh.
        getActivity().getContentResolver().registerContentObserver(
                Downloads.CONTENT_URI, true, downloadObserver);
        getActivity().registerReceiver(completeReceiver,
                new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    @Override
    public void onUiUnready(DownloadUI ui) {
        super.onUiUnready(ui);
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this must only follow onUiReady.
        getActivity().getContentResolver().unregisterContentObserver(
                downloadObserver);
        getActivity().unregisterReceiver(completeReceiver);
    }

    public interface DownloadUI extends BaseUI {
        void onRequestSuccess(AppListResponse response);

        void onRequestFailed(NetWorkError neWorkError);

        /**
         * Called on every change to the downloads provider, so the implementation should re-read
         * each item's status.
         */
        void updateView();
    }

    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            // With no Handler, onChange is called directly on the thread that delivers the
            // notification instead of being posted to a looper.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            DebugLog.d("onChange---");
            downloadUi.updateView();
        }
    }

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.d("CompleteReceiver---");
            // If the extra is missing, the id falls back to -1 and is passed on to the status and
            // file name lookups.
            long id = intent.getLongExtra("extra_download_id", -1);
            int status = downloader.getStatusById(id);
            String fileName = downloader.getFileName(id);
            DebugLog.d("CompleteReceiver--fileName-" + fileName);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                DebugLog.d("CompleteReceiver--STATUS_SUCCESSFUL-");
                Uri fileUri = Uri.parse(fileName);
                // Opening a read descriptor checks that the downloaded file still exists. If it is
                // gone, the download is restarted under the same id and nothing is installed.
                try {
                    ParcelFileDescriptor fd = getActivity()
                            .getContentResolver().openFileDescriptor(fileUri,
                                    "r");
                    fd.close();
                } catch (FileNotFoundException e) {
                    downloader.reStartDownload(id);
                    return;
                } catch (IOException e) {
                }
                // The stored media type is passed to the installer together with the file Uri.
                String mimeType = downloader.getString(id,
                        "media_type");
                ApkUtils.installApk(getActivity(), fileUri, mimeType);
            }
        }
    }

    // -----------------------http请求-------------------------

    public String getReQuestQuery() {
        // Produces the JSON query {"module":"applist"}, which the request sends along with the
        // page number.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("module", "applist");
        return JSON.toJSONString(requestParams);
    }

    @Override
    public String getDefaultQuery() {

        return getReQuestQuery();
    }

    @Override
    public String getDefaultTemplate() {
        return "APPLIST";
    }

    @Override
    protected void onPreExecute() {
        // Switching the empty view back to content clears any empty or error page left by an
        // earlier request.
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }

        showProgressDialog();
        LoadingProgressDialog progressDialog = getProgressDialog();
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
    }

    @Override
    public void onSuccess(AppListResponse response) {
        dismissProgressDialog();
        // There are three outcomes. A missing body shows the empty page. A body with a failure
        // code goes to the API error handler and the error page. Only a successful body reaches
        // the UI and moves page forward by one.
        if (response == null || response.getData() == null) {
            if (mEmptyView != null) {
                mEmptyView.showEmptyView();
            }

        } else if (!response.isRequestSuccess()) {

            BasicAPIError error = new BasicAPIError(response.getCode(),
                    response.getMsg());
            ErrorHandlerExecutor.execute(new BasicAPIErrorHandler(), error);
            // 显示错误页面
            if (mEmptyView != null) {
                // or logic error
                mEmptyView.showErrorView();
            }

        } else {

            // 刷新请求成功
            downloadUi.onRequestSuccess(response);
            page++;
        }

    }

    @Override
    public void onFailure(NetWorkError error) {
        dismissProgressDialog();
        // 请求失败
        downloadUi.onRequestFailed(error);

        if (mEmptyView != null)
        // 刷新或加载的时候出现了网络异常，需要默认进行提示。
        {
            ErrorHandlerExecutor.execute(new EmptyViewErrorHandler(
                    getActivity(), mEmptyView), error);
        }

    }

    @Override
    public void onRefreshButtonClick(View retryView) {
        super.onRefreshButtonClick(retryView);
        // Retries with the current page value, which a failure has left unchanged.
        getAPPList();

    }

    // ---------------end----------------
}
