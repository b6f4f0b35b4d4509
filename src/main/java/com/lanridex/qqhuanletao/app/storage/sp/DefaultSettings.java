/*
 * Settings object filled through the inherited setters in its constructor, so a new instance can
 * be used wherever a Settings is expected.
 */
package com.lanridex.qqhuanletao.app.storage.sp;

import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.model.Settings;

/**
 * Settings used until the server has sent its own: every entry shown, update checks on, pictures
 * as sent, no backup IPs and no web search page.
 */
public class DefaultSettings extends Settings {

    public DefaultSettings() {
        setShowApp(1);
        setShowAppList(1);
        setShowCoupon(1);
        setShowLogin(1);
        setMajorVersionUpdateOpen(true);
        // Only the Taobao favourites URL is set among the links; other fields keep the values
        // Settings starts with.
        setTaobaoFavUrl(URL.TAOBAO_FAVORITE_URL);
    }
}
