// Stand-in for the ShareSDK share service (not served by any registry): sharing to a WeChat chat.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME, SendMessageToWX.Req.WXSceneSession);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
