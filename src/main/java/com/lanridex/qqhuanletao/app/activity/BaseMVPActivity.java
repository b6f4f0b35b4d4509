/*
 * Ties a presenter to the page's UI for the activity's lifetime and drives page set-up through
 * abstract hooks. The presenter exists and knows its UI before any view is created, so later hooks
 * can already use getPresenter. topBarView is found by searching the inflated content tree.
 */
package com.lanridex.qqhuanletao.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.culiu.core.presenter.BaseCorePresenter;
import com.culiu.core.ui.BaseUI;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;

/**
 * MVP页面基类：onCreate里创建Presenter并挂上UI，再依次 setContentView()、initViews()、
 * setViewListener()、process()；onDestroy时解除。
 */
public abstract class BaseMVPActivity<P extends BaseCorePresenter<U>, U extends BaseUI> extends BaseActivity {

    /** The TopBarVeiw of the content layout, or null when it has none. */
    protected TopBarVeiw topBarView;

    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // This runs before setContentView, so no views exist yet when the presenter is told the UI
        // is ready.
        mPresenter.onUiReady(getUi(), this);
        setContentView(setContentView());
        // The search starts at the content frame, so only the subclass's layout is examined. Being
        // depth-first, it returns the first TopBarVeiw it meets.
        topBarView = findTopBar(findViewById(android.R.id.content));
        initViews();
        setViewListener();
        process();
    }

    @Override
    protected void onDestroy() {
        // getUi() must give the same UI that was attached in onCreate. It is detached before
        // super.onDestroy runs.
        mPresenter.onUiUnready(getUi());
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected abstract P createPresenter();

    protected abstract U getUi();

    /** The content layout id. */
    protected abstract int setContentView();

    protected abstract void initViews();

    protected abstract void setViewListener();

    protected abstract void process();

    /**
     * A depth-first search; a view that is itself a TopBarVeiw is returned without looking at its
     * children.
     */
    private static TopBarVeiw findTopBar(View view) {
        if (view instanceof TopBarVeiw) {
            return (TopBarVeiw) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TopBarVeiw found = findTopBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
