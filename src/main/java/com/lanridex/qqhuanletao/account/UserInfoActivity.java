/*
 * User info page that only shows the shared title page with its title; its top bar's back control
 * closes it.
 */
package com.lanridex.qqhuanletao.account;

import android.os.Bundle;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitlePage(R.string.title_user_info);
    }
}
