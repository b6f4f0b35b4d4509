/*
 * Shows one form for phone login or registration, chosen by the AUTH_TYPE extra, and posts it to
 * the micro shop host. onCreate builds the title page and attaches the form beside the top bar.
 * The submit button sends the phone, the password and, when registering, the nick name, merged
 * into the client info JSON. On the reply callback, a failure shows the server's info text. A
 * success saves the user fields through AccountUtils, announces the login on EventBus and finishes
 * with RESULT_OK. The third-party link opens LoginDialog instead.
 */
package com.lanridex.qqhuanletao.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.utils.notification.ToastUtils;
import com.culiu.core.utils.view.ViewUtils;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;
import com.lanridex.qqhuanletao.app.http.Http;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.thirdparty.ThirdParty;
import com.lanridex.qqhuanletao.view.LoginDialog;

import de.greenrobot.event.EventBus;

/**
 * 登录 / 注册: auth_type REGISTER shows the register form (with nick name), anything else the phone
 * login. A successful answer stores the account, posts LOGIN_BY_PHONE and closes with RESULT_OK.
 */
public class CuliuAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the intent. It decides the title, whether the nick field shows,
     * the request path and whether nick_name is sent.
     */
    private boolean mRegister;

    private EditText mPhone, mPassword, mNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to LOGIN, so only an explicit REGISTER opens the registration
        // form.
        mRegister = getIntent().getIntExtra(AccountIntent.AUTH_TYPE, AccountIntent.LOGIN) == AccountIntent.REGISTER;
        int title = mRegister ? R.string.title_register : R.string.title_login;
        showTitlePage(title);
        // showTitlePage must run first, because the form is added to the parent of page_top_bar,
        // which comes from that layout.
        getLayoutInflater().inflate(R.layout.activity_auth, (ViewGroup) findViewById(R.id.page_top_bar).getParent());
        mPhone = mViewFinder.find(R.id.et_auth_phone);
        mPassword = mViewFinder.find(R.id.et_auth_password);
        mNick = mViewFinder.find(R.id.et_auth_nick);
        // Hides the nick name field for login; its text is read only when mRegister is true.
        ViewUtils.setGone(mNick, !mRegister);
        Button submit = mViewFinder.find(R.id.btn_auth_submit);
        submit.setText(title);
        submit.setOnClickListener(this);
        mViewFinder.find(R.id.tv_auth_third).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the third-party link is treated as the submit button.
        if (v.getId() == R.id.tv_auth_third) {
            new LoginDialog(this).show();
        } else {
            submit();
        }
    }

    /** Posts the form in Params' format (the client info fields plus the form's own). */
    private void submit() {
        // Starts from the parsed client info so the request carries the same device, version, sex
        // and token fields as other requests. The form fields are then added on top.
        JSONObject data = JSON.parseObject(Params.getClientInfo());
        data.put("phone", mPhone.getText().toString().trim());
        // The password is sent exactly as typed, with spaces kept, while phone and nick name are
        // trimmed.
        data.put("password", mPassword.getText().toString());
        if (mRegister) {
            data.put("nick_name", mNick.getText().toString().trim());
        }
        // Both paths sit on the micro shop domain, and the body is the JSON string built above.
        String path = mRegister ? URL.URL_REG_USER_PATH : URL.URL_LOGIN_USER_PATH;
        Http.getInstance().post(URL.URL_MICROSHOP_DOMAIN + path, data.toJSONString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onAnswer(JSON.parseObject(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetWorkError error) {
                // A network failure only shows a toast, either the no-network text or a generic
                // error. The form stays as it was, so the user can submit again.
                ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(), error);
            }
        });
    }

    private void onAnswer(JSONObject json) {
        JSONObject user = json.getJSONObject("data");
        // A reply needs status 0 and a data object. Otherwise the server's info text is shown and
        // nothing is stored.
        if (json.getIntValue("status") != 0 || user == null) {
            ToastUtils.showShort(this, json.getString("info"));
            return;
        }
        // Each field is read with getString, so a key missing from data hands null to its setter.
        AccountUtils.setAuthToken(this, user.getString("token"));
        AccountUtils.setAccountNickName(this, user.getString("nick_name"));
        AccountUtils.setHeadImageUrl(this, user.getString("head_image_url"));
        AccountUtils.setPhoneNumber(this, user.getString("phone"));
        AccountUtils.setGender(this, user.getString("gender"));
        // Listeners are notified before the activity closes. The caller of startActivityForResult
        // then receives RESULT_OK.
        EventBus.getDefault().post(ThirdParty.LOGIN_BY_PHONE);
        setResult(RESULT_OK);
        finish();
    }
}
