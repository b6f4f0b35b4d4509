/*
 * Special-topic detail screen: after the base activity's setup it only calls showTitlePage with
 * the special title resource, loading nothing of its own.
 */
package com.lanridex.qqhuanletao.buy.detail;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 专题详情
 */
public class SpecialDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_special);
    }
}
