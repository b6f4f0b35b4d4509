/*
 * Sends stats without waiting: each call starts its own thread, opens a connection and reads only
 * the response code, with 10-second connect and read timeouts.
 */
package com.lanridex.qqhuanletao.statistic.culiustat;

import android.text.TextUtils;

import com.lanridex.qqhuanletao.app.http.URL;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 自有统计：把统计参数上报到统计服务器
 */
public class CuliuStat {

    /**
     * Sends GET {@link URL#STATE_USER_PATH}?statUrl on a background thread; an empty statUrl sends
     * nothing, and a failed one is dropped.
     */
    public static void realtimeStat(String statUrl) {
        if (TextUtils.isEmpty(statUrl)) {
            return;
        }
        final String statRequest = URL.STATE_USER_PATH + "?" + statUrl;
        new Thread("culiu-stat") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new java.net.URL(statRequest).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Asking for the response code is what actually sends the request; the body is
                    // never read.
                    conn.getResponseCode();
                } catch (IOException e) {
                    // A stat that cannot be sent is dropped.
                } finally {
                    if (conn != null) {
                        // The connection is released whether the request succeeded or failed.
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
