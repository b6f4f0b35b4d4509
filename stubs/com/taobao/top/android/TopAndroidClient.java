// Stand-in for the Taobao open platform SDK (not served by any registry): registered app clients and the
// sign-in hand-off to Taobao's authorize page.
package com.taobao.top.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {
    private static final Map<String, TopAndroidClient> CLIENTS = new HashMap<String, TopAndroidClient>();

    private final String appKey;
    private final String callbackUrl;

    private TopAndroidClient(String appKey, String callbackUrl) {
        this.appKey = appKey;
        this.callbackUrl = callbackUrl;
    }

    public static synchronized void registerAndroidClient(Context context, String appKey, String appSecret,
            String callbackUrl) {
        CLIENTS.put(appKey, new TopAndroidClient(appKey, callbackUrl));
    }

    /** Null when no client was registered under this key. */
    public static synchronized TopAndroidClient getAndroidClientByAppKey(String appKey) {
        return CLIENTS.get(appKey);
    }

    /** Opens Taobao's authorize page, which answers on the registered callback url. */
    public void authorize(Activity activity) {
        Uri uri = Uri.parse("https://oauth.taobao.com/authorize?response_type=token&view=wap&client_id="
                + Uri.encode(appKey) + "&redirect_uri=" + Uri.encode(callbackUrl));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("TopAndroidClient", "no app can open " + uri);
        }
    }
}
