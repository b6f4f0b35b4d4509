// Stand-in for the maker's core library (not served by any registry): runs onHandleIntent for each sent message on its own background thread, which ends once the queue is empty.
package com.culiu.core.eventbus;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class IntentThread {

    private final String mName;
    private HandlerThread mThread;
    private Handler mHandler;
    private int mPending;

    public IntentThread(String name) {
        mName = name;
    }

    public synchronized void sendMessage(Intent intent) {
        if (mThread == null) {
            mThread = new HandlerThread(mName);
            mThread.start();
            mHandler = new Handler(mThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        onHandleIntent((Intent) msg.obj);
                    } finally {
                        onHandled();
                    }
                }
            };
        }
        mPending++;
        mHandler.obtainMessage(0, intent).sendToTarget();
    }

    private synchronized void onHandled() {
        if (--mPending == 0) {
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }

    /** Runs off the main thread. */
    protected abstract void onHandleIntent(Intent intent);
}
