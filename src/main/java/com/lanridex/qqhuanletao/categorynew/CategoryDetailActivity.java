/*
 * Category detail screen: after the base activity's setup it only calls showTitlePage with the
 * category title resource, loading nothing of its own.
 */
package com.lanridex.qqhuanletao.categorynew;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 分类详情
 */
public class CategoryDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_category);
    }
}
