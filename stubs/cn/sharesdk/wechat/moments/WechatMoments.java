// Stand-in for the ShareSDK share service (not served by any registry): sharing to WeChat Moments.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
