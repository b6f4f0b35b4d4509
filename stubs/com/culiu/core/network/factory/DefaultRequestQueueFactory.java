// Stand-in for the maker's core library (not served by any registry): creates the app's default request queue (the caller starts it).
package com.culiu.core.network.factory;

import android.content.Context;

import com.android.volley.RequestQueue;

public class DefaultRequestQueueFactory {

    public static RequestQueue create(Context context) {
        return new RequestQueue();
    }
}
