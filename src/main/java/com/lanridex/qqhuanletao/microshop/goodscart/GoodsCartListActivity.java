/*
 * Shopping cart screen whose only setup is BaseActivity's title page, titled from
 * title_goods_cart.
 */
package com.lanridex.qqhuanletao.microshop.goodscart;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 购物车
 */
public class GoodsCartListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_goods_cart);
    }
}
