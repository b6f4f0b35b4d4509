package com.lanridex.qqhuanletao.thirdparty;

import android.app.Activity;

import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;

/**
 * QQ登录
 */
public class TencentShare {
    private Activity mActivity;
    private IUiListener mListener;

    /**
     * @param listener receives the QQ sign-in result; may be null
     */
    public TencentShare(Activity activity, IUiListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void bindQQ() {
        QQAuth auth = QQAuth.createInstance(ThirdPartyUtils.getQQAppId(), mActivity);
        // Each call builds a fresh QQAuth for the app ID and the activity, then logs in with scope
        // "all", reporting to the listener.
        auth.login(mActivity, "all", mListener);
    }
}
