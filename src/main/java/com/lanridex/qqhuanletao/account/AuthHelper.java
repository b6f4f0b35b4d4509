/*
 * Starts the auth screen in login mode for a result, from an activity or from a fragment. Both
 * entry points build the same intent with getLoginIntent and then call CuliuUtils.runActivityAnim
 * on the hosting activity right after the start call.
 */
package com.lanridex.qqhuanletao.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanridex.qqhuanletao.app.utils.CuliuUtils;

/**
 * Opens the login screen.
 */
public class AuthHelper {

    private AuthHelper() {
    }

    /** The result comes back to the activity with request code RQF_LOGIN. */
    public static void showLogin(Activity activity) {
        activity.startActivityForResult(getLoginIntent(activity), AccountConstants.RQF_LOGIN);
        CuliuUtils.runActivityAnim(activity, false);
    }

    /**
     * The result comes back to the fragment under the caller's requestCode. The fragment's
     * activity is used both as the intent's context and as the animation's target.
     */
    public static void gotoLogin(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getLoginIntent(fragment.getActivity()), requestCode);
        CuliuUtils.runActivityAnim(fragment.getActivity(), false);
    }

    private static Intent getLoginIntent(Context context) {
        Intent intent = new Intent(context, CuliuAuthActivity.class);
        // CuliuAuthActivity reads AUTH_TYPE and shows the phone login form for any value other
        // than REGISTER.
        intent.putExtra(AccountIntent.AUTH_TYPE, AccountIntent.LOGIN);
        return intent;
    }
}
