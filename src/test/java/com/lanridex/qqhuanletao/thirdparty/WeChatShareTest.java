/*
 * Checks the app's WeChat sharing through WXShare, through CuliuShare with WechatMoments, and
 * through WeChat's install and version checks. Two Robolectric shadows wrap Platform.share and
 * IWXAPI.sendReq: each records what it receives in the static sent list, then calls the real
 * method through a @Direct reflector so normal behaviour continues. about() clears sent and builds
 * an AboutActivity, so every test counts from zero. installWeChat registers the WeChat package at
 * a chosen version, and data(n) fills only the first n share fields.
 */
package com.lanridex.qqhuanletao.thirdparty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.net.ConnectivityManager;

import cn.sharesdk.framework.Platform;

import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.AboutActivity;
import com.lanridex.qqhuanletao.thirdparty.share.*;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.*;

import java.util.*;

/** The spies note what reaches the ShareSDK and WeChat stand-ins, then let it through. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WeChatShareTest.PlatformSpy.class, WeChatShareTest.WxSpy.class})
public class WeChatShareTest {
    // Static because Robolectric creates the shadow instances itself. It holds Platform lines and
    // WeChat requests in the order they are sent.
    static final List<Object> sent = new ArrayList<>();
    static final String IMG = "http://img.shop.example/s.png", URL = "http://m.shop.example/s";
    static final String DATA = "|试衣|新造型|" + URL + "|" + IMG;

    @Implements(Platform.class)
    public static class PlatformSpy {
        @RealObject Platform real;

        @Implementation
        protected void share(Platform.ShareParams sp) {
            sent.add(real.getName() + "|" + sp.title + "|" + sp.text + "|" + sp.url + "|" + sp.imageUrl);
            // Without this direct call the shadow would replace share outright, and nothing would
            // reach sendReq.
            reflector(PlatformDirect.class, real).share(sp);
        }
    }

    @ForType(Platform.class)
    interface PlatformDirect { @Direct void share(Platform.ShareParams sp); }

    @Implements(IWXAPI.class)
    public static class WxSpy {
        @RealObject IWXAPI real;

        @Implementation
        protected boolean sendReq(BaseReq req) {
            sent.add(req);
            return reflector(WxDirect.class, real).sendReq(req);
        }
    }

    @ForType(IWXAPI.class)
    interface WxDirect { @Direct boolean sendReq(BaseReq req); }

    @Test
    public void wxShareHandsTheDataToMomentsOrWechat() throws Exception {
        Activity a = about();
        WXShare share = new WXShare(a);
        share.shareToWechatMoment(data(4));
        // Before WeChat is installed, sharing stops at a not-installed toast.
        assertEquals(a.getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        installWeChat("6.3.13");
        // Null data adds no toast and sends nothing; the toast count of 1 below shows this.
        share.shareToWechatMoment(null);
        share.shareToWechatMoment(data(4));
        share.shareToWechat(data(4));
        assertEquals(1, ShadowToast.shownToastCount());
        // Each platform share adds two entries, its line and then its request. Moments therefore
        // sits at 0 and 1, and Wechat at 2 and 3.
        assertEquals("WechatMoments" + DATA, sent.get(0));
        assertEquals("Wechat" + DATA, sent.get(2));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("WXEntryActivity"));
        assertEquals(4, sent.size()); // each platform's request reached WeChat
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        share.shareToWechat(data(4));
        // Offline, the share stops at the no-network toast, and sent stays at 4.
        assertEquals(a.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(4, sent.size());
    }

    @Test
    public void momentsShareToastsEachMissingFieldElseSendsTheDownloadedImage() throws Exception {
        AppTestSupport.server();
        Activity a = about();
        installWeChat("6.3.13");
        String[] toasts = {"分享的数据为空，无法分享", "分享的标题为空，无法分享", "分享的描述为空，无法分享",
                "分享的图片地址为空，无法分享", "分享的链接地址为空，无法分享", "正在调起微信分享，请稍候..."};
        for (int i = 0; i < toasts.length; i++) {
            // i=0 passes null. Then data(0) lacks the title, data(1) the description, data(2) the
            // image URL and data(3) the link, and only data(4) goes ahead.
            CuliuShare.share(a, i == 0 ? null : data(i - 1), new WechatMoments());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The Moments share in CuliuShare sends one request straight to WeChat, without going
        // through Platform.share.
        assertTrue(AppTestSupport.idleUntil(() -> sent.size() == 1, 10000));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        String path = ShareConstants.SDCARD_ROOT + "/share.jpg";
        // The downloaded image is saved to share.jpg and handed to WeChat by its path.
        assertEquals(path, ((WXImageObject) req.message.mediaObject).imagePath);
        // The top byte sets full alpha, and the low 24 bits come from the hash of the image path.
        int colour = 0xFF000000 | ("/s.png".hashCode() & 0xFFFFFF); // the server's PNG colour for the path
        Bitmap image = BitmapFactory.decodeFile(path), thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0,
                req.message.thumbData.length);
        // The saved image keeps its width of 96, while the thumbnail is scaled to 150 by 150.
        assertEquals("96 150 150", image.getWidth() + " " + thumb.getWidth() + " " + thumb.getHeight());
        assertTrue(colour == image.getPixel(5, 5) && colour == thumb.getPixel(75, 75));
        assertEquals("正在分享...", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("WXEntryActivity"));

        // an image of the thumbnail's size is its own thumbnail; an empty body is no image and is not sent
        ShareData d = data(4);
        d.setImgUrl("http://s.qiniudn.com/t.png?imageView2/1/w/150/h/150");
        CuliuShare.share(a, d, new WechatMoments());
        assertTrue(AppTestSupport.idleUntil(() -> sent.size() == 2, 10000));
        d.setImgUrl("http://stats.shop.example/log.php?type=share");
        CuliuShare.share(a, d, new WechatMoments());
        // The stats URL answers with an empty body, which gives an error toast and no request.
        assertTrue(AppTestSupport.idleUntil(() -> "分享出错，无法分享".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, sent.size());
    }

    @Test
    public void weChatReadsTheInstalledVersion() {
        Activity a = about();
        assertFalse(new WeChat(a).isWXAppInstalled() || new WeChat(a).isWxVersionBiggerThanSix());
        installWeChat("5.4.1");
        // 5.4.1 counts as installed but fails the version check.
        assertTrue(new WeChat(a).isWXAppInstalled() && !new WeChat(a).isWxVersionBiggerThanSix());
        installWeChat("6.0.2");
        // 6.0.2 already passes, so the check accepts major version 6 itself.
        assertTrue(new WeChat(a).isWxVersionBiggerThanSix());
    }

    static Activity about() {
        sent.clear();
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    static void installWeChat(String version) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = WeChat.WX_APP_PACKAGE_NAME;
        wx.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Title, description, image URL and URL: the first n set. */
    private static ShareData data(int n) {
        ShareData d = new ShareData();
        d.setTitle(n > 0 ? "试衣" : null);
        d.setDes(n > 1 ? "新造型" : null);
        d.setImgUrl(n > 2 ? IMG : null);
        d.setUrl(n > 3 ? URL : null);
        return d;
    }
}
