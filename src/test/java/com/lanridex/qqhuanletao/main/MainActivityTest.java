/*
 * Robolectric tests of how MainActivity switches tabs, run against the test server. A default
 * launch shows the home content together with the 我的收藏 entry. Clicking the personal tab, or
 * launching with the template extra set to PERSONAL, shows the personal centre, and the home text
 * 试衣 is then no longer visible.
 */
package com.lanridex.qqhuanletao.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsServerEventsAndPersonalTabShowsPersonalCentre() throws Exception {
        // The server has to run before the activity is built, because the home content asserted
        // below is loaded from it on setup.
        AppTestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.showsText(main, "试衣"));
        assertTrue(AppTestSupport.visibleTexts(main).contains("我的收藏"));

        main.findViewById(R.id.tab_personal).performClick();
        assertTrue(AppTestSupport.showsText(main, "关于我们"));
        List<String> texts = AppTestSupport.visibleTexts(main);
        assertTrue(texts.contains("登录"));
        // The home text must disappear once the personal tab is chosen, which shows the tab
        // replaced the page content instead of adding to it.
        assertFalse(texts.contains("试衣"));
    }

    @Test
    public void personalTemplateSelectsPersonalTab() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent().putExtra("template", "PERSONAL");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.showsText(main, "关于我们"));
        assertFalse(AppTestSupport.visibleTexts(main).contains("试衣"));
    }
}
