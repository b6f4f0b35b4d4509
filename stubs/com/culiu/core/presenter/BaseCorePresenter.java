// Stand-in for the maker's core library (not served by any registry): base presenter; its UI and activity are attached by the MVP fragment or activity.
package com.culiu.core.presenter;

import com.culiu.core.activity.BaseCoreActivity;
import com.culiu.core.ui.BaseUI;

public abstract class BaseCorePresenter<U extends BaseUI> {

    private U mUi;
    private BaseCoreActivity mActivity;

    /** Called in the host's onCreate, before its views exist. */
    public void onUiReady(U ui, BaseCoreActivity activity) {
        mUi = ui;
        mActivity = activity;
    }

    /** Called in the host's onDestroy; the activity stays reachable for cleanup. */
    public void onUiUnready(U ui) {
        mUi = null;
    }

    public U getUi() {
        return mUi;
    }

    public BaseCoreActivity getActivity() {
        return mActivity;
    }
}
