// Stand-in for the ShareSDK share service (not served by any registry): a share target; WeChat targets hand the
// share to the WeChat app through its SDK stand-in, which answers by starting the app's WXEntryActivity.
package cn.sharesdk.framework;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    /** SendMessageToWX.Req scene the share goes to. */
    private final int scene;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, int scene) {
        this.context = context;
        this.name = name;
        this.scene = scene;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Shares a web page (title, text, url); onError when WeChat is not installed or refuses it. */
    public void share(ShareParams sp) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        boolean sent = false;
        if (api.isWXAppInstalled()) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = sp.title;
            msg.description = sp.text;
            // Only title, text and url are sent, always as a web page. shareType and imageUrl are
            // ignored here, whereas ShareSDK's WeChat platforms choose the message kind from
            // shareType.
            msg.mediaObject = new WXWebpageObject(sp.url);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            sent = api.sendReq(req);
        }
        if (listener == null) {
            return;
        }
        if (sent) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new Throwable("WechatClientNotExistException"));
        }
    }

    public static class ShareParams {
        public String title;
        public String text;
        public int shareType;
        public String url;
        public String imageUrl;
    }
}
