/*
 * Holds the URL and title of a page to open; being Serializable lets it travel inside an intent,
 * and both fields stay null until their setters run.
 */
package com.lanridex.qqhuanletao.webview.component;

import java.io.Serializable;

/**
 * 打开网页的参数，作为 intent extra "params" 传给 MyWebViewActivity
 */
public class WebViewParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
