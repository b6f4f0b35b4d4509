/*
 * Robolectric tests of DownLoadActivity, the hot-apps wall. The first opens it from the personal
 * centre with one package already installed and follows a download through to the install intent.
 * The second starts with the network broken, refreshes, and then pages the list by scrolling until
 * an empty page shows the end footer. waitFor, button and scrollUntil poll the screen and search
 * the list rows, because loads and downloads finish off the main thread.
 */
package com.lanridex.qqhuanletao.personal.downloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownLoadActivityTest {

    @Test
    public void hotAppsFromPersonalCentreDownloadAndOfferInstall() throws Exception {
        AppTestSupport.server();
        PackageInfo installed = new PackageInfo();
        // Registering this package beforehand makes its row offer 打开 instead of 下载.
        installed.packageName = "example.weather";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("template", "PERSONAL")).setup().get();
        main.findViewById(R.id.ll_hot_apps).performClick();
        final DownLoadActivity wall = (DownLoadActivity) AppTestSupport.open(AppTestSupport.next(main, DownLoadActivity.class));
        // Waiting for a row text makes sure the rows are laid out before button searches the child
        // views.
        waitFor(wall, "每天一笔，账目清楚");
        assertEquals("打开", button(wall, "晴雨天气").getText().toString());

        final TextView ledger = button(wall, "天天记账");
        assertEquals("下载", ledger.getText().toString());
        ledger.performClick();
        final Intent[] install = new Intent[1];
        // Other activities may start first, so each poll takes the next started intent and keeps
        // it only if it is ACTION_VIEW; the 10 s limit leaves time for the download.
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadowOf(wall).getNextStartedActivity();
                if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                    install[0] = started;
                }
                return install[0] != null;
            }
        }, 10000));
        // The install intent carries the APK MIME type, and the row's button label then changes to
        // 安装.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        waitFor(wall, "安装");
        assertEquals("安装", button(wall, "天天记账").getText().toString());
    }

    @Test
    public void serverErrorShowsRefreshAndListPagesOnScroll() throws Exception {
        AppTestSupport.server();
        AppTestSupport.breakNetwork();
        DownLoadActivity wall = (DownLoadActivity) AppTestSupport.open(
                new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class));
        waitFor(wall, "网络不给力，请检查网络后刷新");

        AppTestSupport.server();
        View refresh = null;
        // Only a touchable TextView whose whole text equals 刷新 matches, so the longer error
        // message is skipped.
        for (View v : wall.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "刷新".equals(((TextView) v).getText().toString())) {
                refresh = v;
            }
        }
        refresh.performClick();
        waitFor(wall, "天天记账");
        final ListView list = (ListView) wall.findViewById(android.R.id.list);
        // The first page fills the adapter with 20 entries.
        assertEquals(20, list.getAdapter().getCount());
        scrollUntil(list, 22); // page 2
        scrollUntil(list, 23); // page 3 is empty: the last-page footer
        // Scrolling by one list height brings the footer row on screen so that its text can be
        // found.
        list.scrollListBy(list.getHeight());
        waitFor(wall, "没有更多应用了");
        assertTrue(AppTestSupport.visibleTexts(wall).contains("记事提醒"));
        // 22 apps remain once the footer is subtracted: page 2 added two and page 3 added none.
        assertEquals(22, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    private static void scrollUntil(final ListView list, final int count) throws Exception {
        // Selecting the last row is what triggers loading the next page.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == count;
            }
        }, 10000));
    }

    /** Also advances the clock, so the list lays out again after its data changed. */
    private static void waitFor(Activity activity, String text) throws Exception {
        // Up to 500 rounds of 20 ms each on the looper clock and in real time, about 10 s at most;
        // the real sleep gives work off the main thread time to finish.
        for (int i = 0; i < 500 && !AppTestSupport.visibleTexts(activity).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The text doubles as the failure message, naming what never appeared.
        assertTrue(text, AppTestSupport.visibleTexts(activity).contains(text));
    }

    private static TextView button(Activity activity, String appName) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Only laid-out children are searched, so the app must be on screen; the download button
        // from the matching row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_app_name);
            if (name != null && appName.equals(name.getText().toString())) {
                return (TextView) row.findViewById(R.id.tv_app_download);
            }
        }
        throw new AssertionError(appName + " not shown");
    }
}
