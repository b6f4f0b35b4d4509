// Stand-in for the maker's core library (not served by any registry): puts cookies into the WebView cookie store.
package com.culiu.core.utils.net;

import android.content.Context;
import android.webkit.CookieManager;

public class WebViewUtils {

    /** Sets one "name=value" cookie for a domain such as ".example.com" (leading dot: all its hosts). */
    public static void setCookies(Context context, String domain, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String host = domain.startsWith(".") ? domain.substring(1) : domain;
        cookieManager.setCookie("http://" + host, cookie + "; domain=" + domain + "; path=/");
        cookieManager.flush();
    }
}
