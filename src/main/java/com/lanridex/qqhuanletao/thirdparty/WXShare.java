/*
 * Shares a title, description, link and image from a ShareData to WeChat chats or Moments through
 * ShareSDK. The constructor initializes ShareSDK with the given context, and both share methods
 * then run the same checks in order: a null ShareData is ignored silently, no network shows a
 * toast, a missing WeChat package shows another toast, and only then are the share parameters
 * filled and sent to the named platform.
 */
package com.lanridex.qqhuanletao.thirdparty;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.culiu.core.utils.common.ApkUtils;
import com.culiu.core.utils.net.NetworkUtils;
import com.lanridex.qqhuanletao.R;

/**
 * 微信分享类
 */
public class WXShare {

    /**
     * Package name passed to ApkUtils to decide whether WeChat is installed before any share is
     * attempted.
     */
    public static final String WX_APP_PACKAGE_NAME="com.tencent.mm";
    private Context mContext;

    public WXShare(Context context) {
        mContext=context;
        // ShareSDK is initialized here because both share methods call getPlatform, which runs
        // after construction.
        ShareSDK.initSDK(mContext);
    }

    public void shareToWechatMoment(ShareData shareData) {
        if (null!=shareData) {
            if (NetworkUtils.isConnected(mContext)) {
                if(isWxAppInstalled()){
                    Platform WechatMomentPlat = ShareSDK.getPlatform(mContext, "WechatMoments");
                    // The share goes ahead only when the platform returned for that name reports
                    // the same name; otherwise the call ends with no message.
                    if (WechatMomentPlat.getName().equals("WechatMoments")) {
                        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                        sp.title = shareData.getTitle();
                        sp.text = shareData.getDes();
                        sp.shareType = 1;
                        sp.shareType = 4;
                        sp.url = shareData.getUrl();
                        sp.imageUrl = shareData.getImgUrl();
                        WechatMomentPlat.share(sp);
                    }
                }else{
                    Toast.makeText(mContext, R.string.wx_not_install, Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mContext, R.string.toast_no_network, Toast.LENGTH_LONG).show();
            }
        }
    }


    public void shareToWechat(ShareData shareData) {
        if (null!=shareData) {
            if (NetworkUtils.isConnected(mContext)) {
                if (isWxAppInstalled()) {
                    Platform wechatPlat = ShareSDK.getPlatform(mContext, "Wechat");
                    // Same name check as the Moments share; a mismatch ends the call silently.
                    if (wechatPlat.getName().equals("Wechat")) {
                        Wechat.ShareParams sp = new Wechat.ShareParams();
                        sp.title = shareData.getTitle();
                        sp.text = shareData.getDes();
                        sp.shareType = 1;
                        sp.shareType = 4;
                        sp.url = shareData.getUrl();
                        sp.imageUrl = shareData.getImgUrl();
                        wechatPlat.share(sp);
                    }
                }else{
                    Toast.makeText(mContext, R.string.wx_not_install, Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mContext, R.string.toast_no_network, Toast.LENGTH_LONG).show();
            }
        }
    }



    private boolean isWxAppInstalled(){
        return ApkUtils.isPackageExists(mContext, WX_APP_PACKAGE_NAME);
    }
}
