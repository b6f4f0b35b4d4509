// Stand-in for the maker's core library (not served by any registry): whether the network trace is set up, once per process.
package com.culiu.core.network.trace;

import android.content.Context;

public class TraceInfoUtils {

    private static final TraceInfoUtils INSTANCE = new TraceInfoUtils();

    private boolean mInit;

    public static TraceInfoUtils getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInit() {
        return mInit;
    }

    public synchronized void init(Context context) {
        mInit = true;
    }
}
