package com.lanridex.qqhuanletao.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    /** J10: the WEB template shows the query's title and loads its URL; back closes the page. */
    @Test
    public void webTemplateShowsTitleAndLoadsUrl() throws Exception {
        AppTestSupport.server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("template", "WEB");
        bundle.putString("query", "{\"url\":\"http://h5.shop.example/help.html\",\"title\":\"帮助中心\"}");
        TemplateUtils.startTemplate(main, -1, bundle);
        Activity web = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        assertTrue(AppTestSupport.visibleTexts(web).contains("帮助中心"));
        WebView page = (WebView) web.findViewById(R.id.wv_page);
        assertEquals("http://h5.shop.example/help.html", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.ll_topbar_left).performClick();
        assertTrue(web.isFinishing());
    }
}
