/*
 * Drives Downloader requests against the test server and waits for their side effects. The request
 * description carries either the JSON of a PushInfo ad or null. Ad downloads are stored in
 * Advertise under keys chosen by ad type, and a stored dialog ad is shown when the main screen
 * starts. APK downloads toast, start an install view and post a notification; a failing one toasts
 * its reason. The platform's notification-click broadcast opens the system download list.
 */
package com.lanridex.qqhuanletao.download.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.culiu.core.download.DownloadManager;
import com.culiu.core.download.Downloader;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.ad.Advertise;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.push.PushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownLoadBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new Downloader per test instance, built on the same application whose toasts and started
     * activities are inspected.
     */
    private final Downloader downloader = new Downloader(app);

    @Test
    public void adDownloadsAreStoredAndTheDialogAdShowsOnStart() throws Exception {
        AppTestSupport.server();
        // Ad type 0 ends up under "ad_launch_download_id" and type 1 under
        // "ad_dialog_download_id", as the wait below requires.
        final long launch = download("http://img.shop.example/ad/launch.png", ad(0));
        final long dialog = download("http://img.shop.example/ad/dialog.png", ad(1));
        final Advertise advertise = new Advertise(app);
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return advertise.getAdId("ad_launch_download_id") == launch
                        && advertise.getAdId("ad_dialog_download_id") == dialog;
            }
        }, 10000));
        // Ad downloads are silent, unlike the APK toasts in the next test.
        assertEquals(0, ShadowToast.shownToastCount());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog comes from the stored dialog ad download, since nothing else in this test
        // sets one up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completedApkInstallsAndNotifiesFailedOneToastsItsReason() throws Exception {
        AppTestSupport.server();
        // A null description marks a plain download; download() adds the APK mime type because the
        // URL ends in ".apk".
        final long apk = download("http://dl.shop.example/apk/bus.apk", null);
        waitForToast("下载完成");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install data is exactly the downloader's file name for this id, compared as a
        // string.
        assertEquals(downloader.getFileName(apk), install.getData().toString());

        // Calls the receiver directly with a completion broadcast for the same id; its constructor
        // flag is true here, and afterwards exactly one notification is posted.
        new DownLoadBroadcastReceiver(true).onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, apk));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        download("http://dl.shop.example/apk/withdrawn.apk", null);
        // The server fails this URL, and the toast carries the reason text.
        waitForToast("下载失败：未知错误");

        // Clears the queue so that the started activity checked below can only come from the
        // click.
        shadowOf(app).clearNextStartedActivities();
        // This is the platform DownloadManager's action, unlike the com.culiu.core class used
        // elsewhere in this file.
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_NOTIFICATION_CLICKED));
        // Lets the broadcast be delivered before the started activity is read.
        AppTestSupport.idleFor(100);
        assertEquals(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Sets the APK mime type only for URLs ending in ".apk"; every other download keeps the
     * default.
     */
    private long download(String url, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setDescription(description);
        if (url.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        return downloader.download(request);
    }

    /**
     * Serialises a PushInfo that has only its ad type set; the receiver reads that type from the
     * description.
     */
    private static String ad(int type) {
        PushInfo info = new PushInfo();
        info.setAdType(type);
        return JSON.toJSONString(info);
    }

    /**
     * Only the latest toast counts, so an earlier toast with the same text cannot satisfy a later
     * wait. The text doubles as the failure message.
     */
    private static void waitForToast(final String text) throws Exception {
        assertTrue(text, AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
    }
}
