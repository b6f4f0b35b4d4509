// Stand-in for the Tencent QQ open SDK (not served by any registry): the app's QQ credentials.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
