/*
 * The base for share targets; each subclass sends a ShareData through its own platform using the
 * given context.
 */
package com.lanridex.qqhuanletao.thirdparty.share;

import android.content.Context;

import com.lanridex.qqhuanletao.thirdparty.ShareData;

/**
 * 类描述 ：分享平台 <br>
 */
public abstract class SharePlatfrom {

    public abstract void share(Context context, ShareData shareData);
}
