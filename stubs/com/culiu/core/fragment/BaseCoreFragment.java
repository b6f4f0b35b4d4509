// Stand-in for the maker's core library (not served by any registry): base fragment: subclasses build their view in createView; keeps rootView, mViewFinder and mActivity.
package com.culiu.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.culiu.core.utils.view.ViewFinder;
import com.culiu.core.utils.view.ViewUtils;

public abstract class BaseCoreFragment extends Fragment {

    protected Activity mActivity;
    protected View rootView;
    protected ViewFinder mViewFinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A view kept from an earlier onCreateView is still attached to its old parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView = view;
        mViewFinder = new ViewFinder(view);
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void hide(View view) {
        ViewUtils.setGone(view, true);
    }

    protected void show(View view) {
        ViewUtils.setGone(view, false);
    }
}
