/*
 * Opens the WEB template from MainActivity and checks the web screen. It shows the query's title
 * and loads its URL, a phone-login event makes it call the page's shopLogin, and the top-bar back
 * button finishes it.
 */
package com.lanridex.qqhuanletao.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.thirdparty.ThirdParty;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    /** The WEB template shows the query's title and loads its URL; back closes the page. */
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
        // A login while the page is open calls its shopLogin(0, "client info").
        EventBus.getDefault().post(ThirdParty.LOGIN_BY_PHONE);
        // The login call is loaded as a javascript: URL, so the last loaded URL now holds it
        // instead of the page.
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:shopLogin(0,\"") && js.endsWith("\")"));
        // "javascript:shopLogin(0," is 23 characters. The substring keeps the quoted argument
        // without the closing parenthesis, and JSON.parse turns that into the client-info string.
        assertEquals(Params.getClientInfo(), JSON.parse(js.substring(23, js.length() - 1)));
        web.findViewById(R.id.ll_topbar_left).performClick();
        assertTrue(web.isFinishing());
    }
}
