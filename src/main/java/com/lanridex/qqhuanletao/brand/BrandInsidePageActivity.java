/*
 * Brand detail screen: after the base activity's setup it only calls showTitlePage with the brand
 * title resource, loading nothing of its own.
 */
package com.lanridex.qqhuanletao.brand;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 品牌详情
 */
public class BrandInsidePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_brand);
    }
}
