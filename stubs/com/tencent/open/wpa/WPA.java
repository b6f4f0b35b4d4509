// Stand-in for the Tencent QQ open SDK (not served by any registry): opens a QQ chat with a customer-service number.
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;

public class WPA {

    public WPA(Context context, QQToken token) {
    }

    /** 0 when QQ took the chat, -1 when no QQ app can open it. */
    public int startWPAConversation(Activity activity, String uin, String sigContent) {
        Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(uin) + "&version=1");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
