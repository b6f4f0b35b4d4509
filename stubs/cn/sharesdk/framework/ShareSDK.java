// Stand-in for the ShareSDK share service (not served by any registry): looks up share platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private ShareSDK() {
    }

    /** The stand-in keeps no configuration, so there is nothing to load. */
    public static void initSDK(Context context) {
    }

    /** Null for a platform name it does not know. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }
}
