/*
 * Base activity that gives pages a shared title layout. showTitlePage sets the content view,
 * writes the title into the top bar and makes the bar's left control finish the activity.
 */
package com.lanridex.qqhuanletao.app.activity;

import android.view.View;

import com.culiu.core.activity.BaseCoreActivity;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;

/**
 * 应用内页面的基类。
 */
public class BaseActivity extends BaseCoreActivity {

    /** Shows the shared page layout: a top bar with the title and a back control that closes the page. */
    protected void showTitlePage(int titleId) {
        // This replaces any earlier content view, so a subclass must add its own views after this
        // call, as the auth screen does.
        setContentView(R.layout.activity_title_page);
        TopBarVeiw topBar = mViewFinder.find(R.id.page_top_bar);
        topBar.setTopBarTitle(getString(titleId));
        topBar.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
