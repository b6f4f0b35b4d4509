// Stand-in for the maker's core library (not served by any registry): typed findViewById over a view or an activity.
package com.culiu.core.utils.view;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

    private final View mView;
    private final Activity mActivity;

    public ViewFinder(View view) {
        mView = view;
        mActivity = null;
    }

    public ViewFinder(Activity activity) {
        mView = null;
        mActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (mView != null ? mView.findViewById(id) : mActivity.findViewById(id));
    }
}
