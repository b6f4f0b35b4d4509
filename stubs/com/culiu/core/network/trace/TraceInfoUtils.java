// Stand-in for the maker's core library (not served by any registry): records the client facts that go with network traces, once per process.
package com.culiu.core.network.trace;

import android.content.Context;
import android.os.Build;

import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;

public class TraceInfoUtils {

    private static final TraceInfoUtils INSTANCE = new TraceInfoUtils();

    private String mTraceInfo;

    public static TraceInfoUtils getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInit() {
        return mTraceInfo != null;
    }

    public synchronized void init(Context context) {
        mTraceInfo = "package=" + context.getPackageName() + "; version="
                + DeviceUtils.getVersionName(context) + "; os=" + Build.VERSION.RELEASE + "; model=" + Build.MODEL;
        DebugLog.i("TraceInfo", mTraceInfo);
    }
}
