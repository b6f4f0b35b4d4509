/*
 * Base for presenters that send one POST request and handle its answer. execute records the URL,
 * calls the subclass's onPreExecute, then posts through Http with the presenter itself as both
 * listeners. onResponse and onErrorResponse first report the outcome and URL to SwitchHostManager
 * and only then pass it to onSuccess or onFailure. Alongside, it owns a list footer built lazily
 * from the activity, the empty view's refresh hook and one reusable loading dialog, which is
 * dismissed when the UI goes away.
 */
package com.lanridex.qqhuanletao.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.presenter.BaseCorePresenter;
import com.culiu.core.ui.BaseUI;
import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.http.Http;
import com.lanridex.qqhuanletao.app.http.SwitchHostManager;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.view.LoadingProgressDialog;

/**
 * 网络请求的Presenter基类：自己作为请求的成功/失败回调，把结果报告给SwitchHostManager，
 * 并管理列表底部视图、空白/错误页和加载对话框。
 */
public abstract class BasicNetworkPresenter<U extends BaseUI, T> extends BaseCorePresenter<U>
        implements Response.Listener<T>, Response.ErrorListener {

    protected EmptyView mEmptyView;

    /** 列表最后一页时显示的文字。 */
    protected TextView mFooterLastPageView;

    /**
     * Fixed at construction; false makes getFooterView always return null.
     */
    private final boolean mHasFooterView;
    private View mFooterView;
    private View mFooterLoadingView;
    private String mLastPageText;
    private LoadingProgressDialog mProgressDialog;
    /** URL of the last request sent by execute; null means URL.API. */
    private String mRequestUrl;

    public BasicNetworkPresenter(boolean hasFooterView) {
        mHasFooterView = hasFooterView;
    }

    protected abstract void onPreExecute();

    public abstract void onSuccess(T response);

    public abstract void onFailure(NetWorkError error);

    /** Posts params (the "data" payload) to url; the answer is parsed into clazz. */
    protected Request<?> execute(String url, String params, Class<T> clazz) {
        // Stored before posting so the callbacks can report which URL they answer.
        mRequestUrl = url;
        onPreExecute();
        return Http.getInstance().post(url, params, clazz, this, this);
    }

    @Override
    public void onResponse(T response) {
        SwitchHostManager.getInstance().onRequestSuccess(response, getRequestUrl());
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(NetWorkError error) {
        SwitchHostManager.getInstance().onRequestFailure(error, getRequestUrl());
        onFailure(error);
    }

    private String getRequestUrl() {
        // Before any execute call, results are reported against URL.API.
        return mRequestUrl != null ? mRequestUrl : URL.API;
    }

    /** Called by the empty view's refresh button; subclasses request again after calling super. */
    public void onRefreshButtonClick(View view) {
        // Null-checked because setEmptyView may never have been called.
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
    }

    public void setEmptyView(EmptyView emptyView) {
        mEmptyView = emptyView;
        if (emptyView != null) {
            // The click goes through the overridable onRefreshButtonClick, so a subclass override
            // takes effect for the refresh button.
            emptyView.setOnRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshButtonClick(v);
                }
            });
        }
    }

    /**
     * The list footer (loading row and last-page text), built on first call; null without a footer
     * or before the presenter is attached to an activity. Add it with ListView.addFooterView.
     */
    public View getFooterView() {
        // Built only once; until an activity is attached each call returns null, and a later call
        // builds it.
        if (mFooterView == null && mHasFooterView && getActivity() != null) {
            mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
            mFooterLoadingView = mFooterView.findViewById(R.id.fw_footer_loading);
            mFooterLastPageView = (TextView) mFooterView.findViewById(R.id.fw_footer_last_page);
            // Text given earlier through setLastPageText wins over the default string resource.
            mFooterLastPageView.setText(mLastPageText != null ? mLastPageText
                    : getActivity().getString(R.string.fw_footer_last_page));
        }
        return mFooterView;
    }

    /** Shows the loading row while a page loads, or the last-page text after the last page. */
    public void showFooterView(boolean loading, boolean lastPage) {
        // No-op until getFooterView has built the footer; loading and lastPage are independent, so
        // both rows can show at once.
        if (mFooterView == null) {
            return;
        }
        mFooterLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterLastPageView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
    }

    public void setLastPageText(String text) {
        mLastPageText = text;
        // Stored for a footer not yet built, and applied at once to one that already is.
        if (mFooterLastPageView != null) {
            mFooterLastPageView.setText(text);
        }
    }

    public void setLastPageText(int resId) {
        setLastPageText(CuliuApplication.getContext().getString(resId));
    }

    public void showProgressDialog() {
        // Skipped without an activity or while it is finishing, since the dialog needs a live
        // activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog per presenter, created on the first show and reused after.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingProgressDialog(getActivity());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public LoadingProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    @Override
    public void onUiUnready(U ui) {
        // Dismissed before super runs so the dialog does not outlive the UI it belongs to.
        dismissProgressDialog();
        super.onUiUnready(ui);
    }
}
