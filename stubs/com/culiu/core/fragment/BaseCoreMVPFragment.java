// Stand-in for the maker's core library (not served by any registry): fragment that creates its presenter in onCreate and attaches it to its UI and activity.
package com.culiu.core.fragment;

import android.os.Bundle;

import com.culiu.core.activity.BaseCoreActivity;
import com.culiu.core.presenter.BaseCorePresenter;
import com.culiu.core.ui.BaseUI;

public abstract class BaseCoreMVPFragment<P extends BaseCorePresenter<U>, U extends BaseUI> extends BaseCoreFragment {

    private P mPresenter;

    /** The host must be a BaseCoreActivity. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.onUiReady(getUi(), (BaseCoreActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        mPresenter.onUiUnready(getUi());
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected abstract P createPresenter();

    protected abstract U getUi();
}
