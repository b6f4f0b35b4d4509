/*
 * Passes a share request straight to the platform object it is given; with a null platform the
 * call does nothing and shows no message.
 */
package com.lanridex.qqhuanletao.thirdparty.share;

import android.content.Context;

import com.lanridex.qqhuanletao.thirdparty.ShareData;

/**
 * 类描述 ：分享类 <br>
 */
public class CuliuShare {
    
    public static void share(Context context, ShareData shareData, SharePlatfrom mSharePlatfrom) {
        if (mSharePlatfrom != null) {
            mSharePlatfrom.share(context, shareData);
        }
    }
}
