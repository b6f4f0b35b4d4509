/*
 * Sends a network error to a page's empty view so it shows its error state. When no empty view was
 * given, it falls back to the toast handler with the same context.
 */
package com.lanridex.qqhuanletao.app.http.error;

import android.content.Context;

import com.culiu.core.exception.ErrorHandler;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.widget.EmptyView;

/**
 * 网络错误时让页面显示错误页（带刷新按钮）；没有错误页时退回为提示。
 */
public class EmptyViewErrorHandler implements ErrorHandler<NetWorkError> {

    private final Context mContext;
    private final EmptyView mEmptyView;

    public EmptyViewErrorHandler(Context context, EmptyView emptyView) {
        mContext = context;
        mEmptyView = emptyView;
    }

    @Override
    public void handle(NetWorkError error) {
        if (mEmptyView != null) {
            mEmptyView.showErrorView();
        } else {
            // If the context here is null, the fallback handler uses the application context.
            new BasicNetWorkErrorHandler(mContext).handle(error);
        }
    }
}
