// Stand-in for the maker's core library (not served by any registry): entry point of the network module: a request queue and builders for its requests.
package com.culiu.core.network;

import com.android.volley.RequestQueue;
import com.culiu.core.network.builder.PostBuilder;

public class NetWork {

    private static NetWork sDefault;

    private final RequestQueue mQueue;

    private NetWork(RequestQueue queue) {
        mQueue = queue;
    }

    /** The instance set up with settings().setAsDefault(). */
    public static NetWork netWork() {
        return sDefault;
    }

    public static NetWork netWork(RequestQueue queue) {
        return new NetWork(queue);
    }

    public Settings settings() {
        return new Settings();
    }

    public PostBuilder post(String url) {
        return new PostBuilder(mQueue, url);
    }

    public class Settings {

        public Settings setAsDefault() {
            sDefault = NetWork.this;
            return this;
        }

        public NetWork done() {
            return NetWork.this;
        }
    }
}
