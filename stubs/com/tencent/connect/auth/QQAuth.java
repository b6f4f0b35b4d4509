// Stand-in for the Tencent QQ open SDK (not served by any registry): QQ sign-in, handed to QQ's authorize page.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {
    private final QQToken token;

    private QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Opens QQ's authorize page; 0 when it was opened, -1 (and listener.onError) when nothing can show it. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Uri uri = Uri.parse("https://openmobile.qq.com/oauth2.0/m_authorize?response_type=token&client_id="
                + Uri.encode(token.getAppId()) + "&scope=" + Uri.encode(scope));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return 0;
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "no app can open the QQ authorize page", uri.toString()));
            }
            return -1;
        }
    }
}
