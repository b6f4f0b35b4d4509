// Stand-in for the Taobao open platform SDK (not served by any registry): registered app clients; Taobao sign-in is a
// service that is not rebuilt here, so authorize opens nothing.
package com.taobao.top.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {
    private static final Map<String, TopAndroidClient> CLIENTS = new HashMap<String, TopAndroidClient>();

    public static synchronized void registerAndroidClient(Context context, String appKey, String appSecret,
            String callbackUrl) {
        CLIENTS.put(appKey, new TopAndroidClient());
    }

    /** Null when no client was registered under this key. */
    public static synchronized TopAndroidClient getAndroidClientByAppKey(String appKey) {
        return CLIENTS.get(appKey);
    }

    public void authorize(Activity activity) {
    }
}
