/*
 * Stateless static helpers for URL coding, fastjson conversion, blank-text checks, HTML tag
 * removal, screen facts read from the application context and the screen transition. The only
 * shared object is one precompiled pattern.
 */
package com.lanridex.qqhuanletao.app.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lanridex.qqhuanletao.CuliuApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Small app-wide helpers.
 */
public class CuliuUtils {

    /**
     * Matches from a '<' to the next '>', so an unclosed '<' is left in place.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    private CuliuUtils() {
    }

    /** UTF-8 URL encoding; null stays null. */
    public static String urlEncode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** UTF-8 URL decoding; null stays null and text that is not well encoded is returned as is. */
    public static String urlDecode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // '+' decodes to a space; a broken escape such as '%G1' throws
            // IllegalArgumentException, which is caught below.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    public static String bean2Json(Object bean) {
        return JSON.toJSONString(bean);
    }

    /** null when the text is empty or is not JSON of that class. */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** True for null and for blank text. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Drops HTML tags, e.g. "<em>tea</em> cup" gives "tea cup". */
    public static String filterHTMLTag(String str) {
        return str == null ? null : HTML_TAG.matcher(str).replaceAll("");
    }

    public static String getPackageName() {
        return CuliuApplication.getContext().getPackageName();
    }

    public static int getScreenWidth() {
        return CuliuApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Transition after starting a screen: it fades in (callers pass isBack false). */
    public static void runActivityAnim(Activity activity, boolean isBack) {
        if (activity != null) {
            // isBack is not read, so both directions get the same fade.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
