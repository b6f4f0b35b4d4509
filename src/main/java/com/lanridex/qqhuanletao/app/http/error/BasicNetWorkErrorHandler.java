/*
 * Reports a network error as a short toast. It shows the no-network text when the device is
 * offline and a generic network error text otherwise. The error's own details are not examined.
 */
package com.lanridex.qqhuanletao.app.http.error;

import android.content.Context;

import com.culiu.core.exception.ErrorHandler;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;

/**
 * 网络错误统一提示：无网络或请求失败时弹出提示。
 */
public class BasicNetWorkErrorHandler implements ErrorHandler<NetWorkError> {

    private final Context mContext;

    public BasicNetWorkErrorHandler() {
        this(null);
    }

    public BasicNetWorkErrorHandler(Context context) {
        // Without a context the application context is used, so the handler can be built where no
        // activity is at hand.
        mContext = context != null ? context : CuliuApplication.getContext();
    }

    @Override
    public void handle(NetWorkError error) {
        // Connectivity is checked when the error is handled, not when the request was sent.
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtils.showShort(mContext, R.string.toast_no_network);
        } else {
            ToastUtils.showShort(mContext, R.string.fw_network_error);
        }
    }
}
