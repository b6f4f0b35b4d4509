/*
 * Handles system download broadcasts. When a download completes, it reads the status, file URI and
 * description through Downloader. If the description parses as a PushInfo with ad type 0 or 1, it
 * stores the download ID under a key for that ad slot through Advertise. If the description does
 * not parse, it treats the download as an ordinary file: it probes the file, installs it if it is
 * an APK, shows a toast and can post a notification. A failed download maps its reason code to a
 * toast, and a click on the system download notification opens the downloads list.
 */
package com.lanridex.qqhuanletao.download.receiver;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.culiu.core.download.Downloader;
import com.culiu.core.utils.common.ApkUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.ad.Advertise;
import com.lanridex.qqhuanletao.push.PushInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

/**
 * 下载信息的广播接收器：下载完成或失败时给出提示，并记录闪屏、弹窗广告的下载ID
 */
public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    /**
     * Only read on the ordinary-file success path; stays false when the no-argument constructor is
     * used.
     */
    private boolean mShowCompleteNotification;

    /**
     * Android creates manifest-declared receivers through the no-argument constructor, so that
     * route never shows the completion notification.
     */
    public DownLoadBroadcastReceiver() {
    }

    public DownLoadBroadcastReceiver(boolean show) {
        mShowCompleteNotification = show;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceivedDownloadNotification(context, intent);
    }

    private void onReceivedDownloadNotification(Context context, Intent intent) {
        String action = intent.getAction();

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Falls back to -1 when the extra is absent, and that value is passed on to Downloader
            // unchecked.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Downloader downloader = new Downloader(context);
            int status = downloader.getStatusById(downloadId);
            String fileUri = downloader.getFileName(downloadId);
            String des = downloader.getString(downloadId, DownloadManager.COLUMN_DESCRIPTION);
            // Statuses other than successful and failed (pending, running, paused) fall through
            // and nothing is done.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // 描述是广告信息时记录下载ID，否则按普通文件下载处理
                try {
                    // The try doubles as a classifier: any exception while parsing the description
                    // or reading its ad type sends handling to the catch branch. A description
                    // that parses but has an ad type other than 0 or 1 records nothing, and it
                    // also skips the install, toast and notification.
                    PushInfo info = JSON.parseObject(des, PushInfo.class);
                    Advertise mAdvertise = new Advertise(context);
                    // 0：闪屏广告，1：弹窗广告
                    if (info.getAdType() == 0) {
                        DebugLog.e("闪屏广告-----");
                        mAdvertise.saveAd("ad_launch_download_id", downloadId);
                    } else if (info.getAdType() == 1) {
                        DebugLog.e("弹窗广告-----");
                        mAdvertise.saveAd("ad_dialog_download_id", downloadId);
                    }
                } catch (Exception e) {
                    DebugLog.i(e.getMessage());
                    Uri uri = Uri.parse(fileUri);
                
                    try {
                        // Opening and then closing a read descriptor only checks that the file is
                        // reachable; both failures are logged, and the install attempt below still
                        // runs.
                        context.getContentResolver().openFileDescriptor(uri, "r").close();
                    
                    } catch (FileNotFoundException e1) {
                        DebugLog.e("FileNotFoundException-----");
                    
                    } catch (IOException e1) {
                        DebugLog.e("IOException-----");
                    }

                    String mimeType = downloader.getString(downloadId, DownloadManager.COLUMN_MEDIA_TYPE);
                    DebugLog.e("mimeType-----" +mimeType);
                    // Only this APK MIME type is handed to ApkUtils.installApk; every other type
                    // just gets the toast.
                    if ("application/vnd.android.package-archive".equals(mimeType)) {
                        ApkUtils.installApk(context,uri,mimeType);
                    }

                    Toast.makeText(context, context.getString(R.string.DownloadComplete), Toast.LENGTH_SHORT).show();
                    if (mShowCompleteNotification) {
                        // The file URI becomes the notification title, and the completion string
                        // is used for both the ticker and the body.
                        showNotification(context, context.getString(R.string.DownloadComplete),
                                fileUri, context.getString(R.string.DownloadComplete));
                    }
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                int reason = downloader.getReason(downloadId);
                String errorMsg = "";
                // Device-not-found, file-error and insufficient-space share the disk message; HTTP
                // data errors and unhandled HTTP codes share the HTTP message; redirects get their
                // own message; any other code gets the unknown message.
                switch (reason) {
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        errorMsg = context.getString(R.string.DownloadErrorDisk);
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        errorMsg = context.getString(R.string.DownloadErrorDisk);
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        errorMsg = context.getString(R.string.DownloadErrorHttp);
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        errorMsg = context.getString(R.string.DownloadErrorDisk);
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        errorMsg = context.getString(R.string.DownloadErrorRedirection);
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        errorMsg = context.getString(R.string.DownloadErrorHttp);
                        break;
                    default:
                        errorMsg = context.getString(R.string.DownloadErrorUnknown);
                        break;
                }

                // The chosen reason text is substituted into the localized "download failed"
                // format string.
                errorMsg = String.format(context.getString(R.string.DownloadFailedWithErrorMessage), errorMsg);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // The receiver's context is not an Activity, so the new-task flag is required to start
            // an activity from it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private void showNotification(Context context, String notificationTitle, String title, String message) {
        Intent notificationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);

        // Uses request code 0 and no flags; every notification built here opens the same downloads
        // list.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setTicker(notificationTitle)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random ID usually gives each completion its own notification instead of replacing the
        // previous one; an ID that collides replaces the older entry.
        mNotificationManager.notify(new Random().nextInt(), notification);
    }
}
