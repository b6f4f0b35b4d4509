/*
 * Keyword screen: after the base activity's setup it only calls showTitlePage with the keyword
 * title resource, loading nothing of its own.
 */
package com.lanridex.qqhuanletao.categorynew;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 关键字
 */
public class KeywordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_keyword);
    }
}
