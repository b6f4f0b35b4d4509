/*
 * Coupon screen whose only setup is BaseActivity's title page, titled from title_coupon.
 */
package com.lanridex.qqhuanletao.microshop.coupon;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_coupon);
    }
}
