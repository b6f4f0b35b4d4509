/*
 * Wraps the Taobao TOP client for login. Each call looks the client up by app key and starts
 * authorization on the held activity.
 */
package com.lanridex.qqhuanletao.thirdparty;

import android.app.Activity;

import com.taobao.top.android.TopAndroidClient;

/**
 * 淘宝登录
 */
public class TaoBao {
    private Activity mActivity;

    public TaoBao(Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses the client APP registered at start with the Taobao app key; without it nothing is opened.
     */
    public void authrize() {
        TopAndroidClient client = TopAndroidClient.getAndroidClientByAppKey(ThirdPartyUtils.getTaobaoAppKey());
        if (client != null) {
            client.authorize(mActivity);
        }
    }
}
