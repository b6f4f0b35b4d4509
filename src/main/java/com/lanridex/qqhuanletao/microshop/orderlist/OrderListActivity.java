/*
 * Order list screen whose only setup is BaseActivity's title page, titled from title_order_list.
 */
package com.lanridex.qqhuanletao.microshop.orderlist;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_order_list);
    }
}
