// Stand-in for the maker's core library (not served by any registry): base activity with a view finder and show/hide helpers.
package com.culiu.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.culiu.core.utils.view.ViewFinder;
import com.culiu.core.utils.view.ViewUtils;

public class BaseCoreActivity extends FragmentActivity {

    /** Finds views of the content set with setContentView. */
    protected ViewFinder mViewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewFinder = new ViewFinder(this);
    }

    protected void hide(View view) {
        ViewUtils.setGone(view, true);
    }

    protected void show(View view) {
        ViewUtils.setGone(view, false);
    }
}
