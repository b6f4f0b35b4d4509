/*
 * Application subclass that, in onCreate, stores itself and its application context in static
 * fields so plain classes such as APP can reach them, then sets the core debug flag from
 * SystemConstants.DEBUG and builds the APP singleton. Both static getters return null until
 * onCreate has run.
 */
package com.lanridex.qqhuanletao;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.culiu.core.Configuration;
import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;

public class CuliuApplication extends Application{

    /* 唯一实例 */
    private static CuliuApplication mApplication;

    private static Context mApplicationContext;

    public static CuliuApplication getInstance() {
        return mApplication;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 保持Application实例以及其Context对象
        synchronized (this) {
            // Must be set before APP.getInstance below, because the APP constructor reads
            // getContext().
            mApplicationContext = getApplicationContext();
            mApplication = this;
        }

        // 配置Debug模式
        Configuration.setDebuggable(SystemConstants.DEBUG);
        // APP类初始化
        APP.getInstance();
    }

    @SuppressLint("NewApi")
    private void startStrictMode() {
        // Detect disk reads and writes on the main thread and log them.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectAll()
            .penaltyLog().build());
        // Leaked objects are logged and crash the app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
            .penaltyDeath();
        if (DeviceUtils.hasHoneycomb()) {
            builder.detectLeakedClosableObjects();
        }
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs; nothing is released here.
        DebugLog.w("CuliuStat", "onLowMemory()");
    }
}
