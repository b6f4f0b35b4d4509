// Stand-in for the maker's core library (not served by any registry): logcat output, only when Configuration is debuggable.
package com.culiu.core.utils.debug;

import android.util.Log;

import com.culiu.core.Configuration;

public class DebugLog {

    private static final String TAG = "culiu";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Configuration.isDebuggable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Configuration.isDebuggable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (Configuration.isDebuggable()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (Configuration.isDebuggable()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Configuration.isDebuggable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (Configuration.isDebuggable()) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
