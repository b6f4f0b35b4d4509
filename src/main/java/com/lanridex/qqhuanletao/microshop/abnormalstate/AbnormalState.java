/*
 * Reacts to an abnormal micro shop status entirely inside its constructor, so creating one is the
 * whole action. The status picks a message, which may be toasted. An invalid token also signs the
 * user out and opens the login before the callback hears of it. The screen is finished last, after
 * the callback has run.
 */
package com.lanridex.qqhuanletao.microshop.abnormalstate;

import android.app.Activity;

import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.account.AccountUtils;
import com.lanridex.qqhuanletao.account.AuthHelper;

/**
 * Handles an abnormal status of a micro shop reply as soon as it is made: optionally shows its
 * message, signs out and opens the login on an invalid token, tells the callback, and optionally
 * finishes the screen.
 */
public class AbnormalState {

    /** The token is missing, invalid or expired. */
    public static final int STATUS_TOKEN_INVALID = 8;
    /** The request found nothing, e.g. no such shop. */
    public static final int STATUS_NO_DATA = 13;

    public AbnormalState(Activity activity, int status, boolean finishActivity, boolean showTips,
            CallBackAbnormal callBack) {
        // Any status other than the two constants gets the generic server-busy text, e.g. status 3
        // gives 服务器繁忙，请稍后再试.
        String info = getInfo(status);
        if (showTips) {
            ToastUtils.showShort(activity, info);
        }
        if (status == STATUS_TOKEN_INVALID) {
            AccountUtils.signOut(activity);
            AuthHelper.showLogin(activity);
        }
        // The callback is optional; it gets the same message that would be toasted, even when
        // showTips is false.
        if (callBack != null) {
            callBack.handAbnormalStatus(info, status);
        }
        // Finishing comes last, so the toast, sign-out and callback all run while the activity is
        // still alive.
        if (finishActivity) {
            activity.finish();
        }
    }

    private String getInfo(int status) {
        switch (status) {
            case STATUS_TOKEN_INVALID:
                return "登录已过期，请重新登录";
            case STATUS_NO_DATA:
                return "暂无相关数据";
            default:
                return "服务器繁忙，请稍后再试";
        }
    }
}
