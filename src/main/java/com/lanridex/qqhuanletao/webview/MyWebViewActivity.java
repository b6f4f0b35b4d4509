/*
 * Reads the page parameters from a serialized WebViewParams extra, or else from the template query
 * JSON. It then sets the title, enables JavaScript and loads the URL when there is one. While
 * created, it is registered on EventBus, so each posted JSParams runs a JS call in the loaded page
 * on the main thread. Back goes through TemplateUtils.onKeyBack first, so a return page from
 * PushStack can open instead of this page simply closing.
 */
package com.lanridex.qqhuanletao.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.template.Templates;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

import de.greenrobot.event.EventBus;

/**
 * 网页：顶栏显示标题，WebView 加载网址。参数来自 extra "params"（WebViewParams），
 * 由 WEB 模板打开时来自 query：{"url":"...","title":"..."}。页面打开期间把 JSParams 交给网页的 JS。
 */
public class MyWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebViewParams params = readParams();
        TopBarVeiw topBar = mViewFinder.find(R.id.web_top_bar);
        topBar.setTopBarTitle(params.getTitle());
        topBar.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = mViewFinder.find(R.id.wv_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // With no URL, the page stays blank but the screen still opens.
        if (params.getUrl() != null) {
            webView.loadUrl(params.getUrl());
        }
        // Registration comes after webView is assigned, because onEventMainThread uses it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Calls the page's JS method with the code and the value as a JS string, e.g. after a login. */
    public void onEventMainThread(JSParams params) {
        // Example: method "onLogin", code 0 and value "ok" give javascript:onLogin(0,"ok"); a null
        // value becomes null.
        webView.loadUrl("javascript:" + params.getMethod() + "(" + params.getCode() + ","
                + JSON.toJSONString(params.getValue()) + ")");
    }

    private WebViewParams readParams() {
        WebViewParams params = (WebViewParams) getIntent().getSerializableExtra("params");
        if (params == null) {
            params = new WebViewParams();
            String query = getIntent().getStringExtra(Templates.TEMPLATE_QUERY);
            // A missing query leaves the url and title null, so nothing is loaded and the title is
            // set to null.
            JSONObject json = query == null ? null : JSON.parseObject(query);
            if (json != null) {
                params.setUrl(json.getString("url"));
                params.setTitle(json.getString("title"));
            }
        }
        return params;
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes the page, runs only when onKeyBack returns false.
        if (!TemplateUtils.onKeyBack(this)) {
            super.onBackPressed();
        }
    }
}
