/*
 * Keeps the signed-in account's token and profile fields in shared preferences through
 * SettingUtils, each under a fixed key, and treats a non-empty token as signed in.
 * invalidAuthToken and refreshAuthToken post the token, packed with device details into one JSON
 * form field, to URL.URL_MICROSHOP_DOMAIN on APP's default Volley queue, parse the reply with
 * fastjson and report valid or invalid through OnAuthTokenInvalidListener. The one-argument
 * refreshAuthToken sends the user to login on an invalid token, and signOut removes every stored
 * account key.
 */
package com.lanridex.qqhuanletao.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.culiu.core.utils.common.DeviceUtils;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.setting.SettingUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.microshop.abnormalstate.AbnormalState;

import java.util.Map;
import java.util.TreeMap;

/**
 * 账户相关的工具方法，保存账户信息并检查、刷新AuthToken
 * 
 * 
 */
public class AccountUtils {
    
    /**
     * Both network checks return early on false, sending no request and calling neither listener
     * method.
     */
    public static boolean isAuthenticated(Context context) {
        return !TextUtils.isEmpty(getAuthToken(context));
    }

    public static String getAccountNickName(Context context) {
        return SettingUtils.getSharedPreferences(context, "nick_name", "");
    }

    /**
     * Each getter passes "" as the fallback for an absent key.
     */
    public static String getAuthToken(Context context) {
        return SettingUtils.getSharedPreferences(context, "auth_token", "");
    }

    public static String getHeadImageUrl(Context context) {
        return SettingUtils.getSharedPreferences(context, "head_image_url", "");
    }

    public static String getPhoneNumber(Context context) {
        return SettingUtils.getSharedPreferences(context, "phone_number", "");
    }

    public static String getGender(Context context) {
        return SettingUtils.getSharedPreferences(context, "gender", "");
    }

    public static String getVerifyType(Context context) {
        return SettingUtils.getSharedPreferences(context, "verify_type", "");
    }

    /**
     * Setters write straight through SettingUtils.setEditor under the same keys the getters read.
     */
    public static void setAuthToken(Context context, String authToken) {
        SettingUtils.setEditor(context, "auth_token", authToken);
    }

    public static void setAccountNickName(Context context, String nickName) {
        SettingUtils.setEditor(context, "nick_name", nickName);
    }

    public static void setHeadImageUrl(Context context, String head_image_url) {
        SettingUtils.setEditor(context, "head_image_url", head_image_url);
    }

    public static void setPhoneNumber(Context context, String phone_number) {
        SettingUtils.setEditor(context, "phone_number", phone_number);
    }

    public static void setGender(Context context, String gender) {
        SettingUtils.setEditor(context, "gender", gender);
    }

    public static void setVerifyType(Context context, String verify_type) {
        SettingUtils.setEditor(context, "verify_type", verify_type);
    }

    /**
     * Writes null under auth_token; signOut follows this by removing the key outright.
     */
    public static void invalidateAuthToken(Context context) {
        setAuthToken(context, null);

    }

    /**
     * 检查AuthToken是否有效
     * 
     * @param mContext
     * @param listener ：若AuthToken有效，需要回调进行处理
     */
    public static void invalidAuthToken(final Activity mContext, final OnAuthTokenInvalidListener listener) {
        if (!isAuthenticated(mContext)) {
            return;
        }
        // 得到请求的前缀地址
        String strURL = URL.URL_MICROSHOP_DOMAIN;
        // 请求后面的方法地址
        StringBuilder builder = new StringBuilder();
        builder.append(strURL);
        builder.append("/api.php");
        // No error listener is passed, so a failed request calls neither listener method.
        StringRequest myReq = new StringRequest(Method.POST, builder.toString(), new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Expects a body like {"data":{"timeout":false}}: timeout true means invalid,
                    // false means valid. A reply without data or timeout throws on the null, which
                    // the catch logs, and no callback runs.
                    JSONObject json = JSON.parseObject(response);
                    if (null != json) {
                        JSONObject data = json.getJSONObject("data");
                        boolean timeout = data.getBoolean("timeout");
                        if (timeout) {
                            // AuthToken无效
                            if (listener != null) {
                                listener.onAuthTokenInvalid();
                            }
                        } else {
                            // AuthToken有效
                            if (listener != null) {
                                listener.onAuthTokenValid();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or access error is logged at info level and swallowed, leaving the
                    // caller without a callback.
                    DebugLog.i(e.getMessage());
                }
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                TreeMap<String, String> params = new TreeMap<String, String>();

                JSONObject data = new JSONObject();
                // The method name travels inside the JSON here, whereas refreshAuthToken puts its
                // method in the URL query.
                data.put("method", "token_status");
                data.put("client_type", "Android");
                data.put("imei", DeviceUtils.getImei(mContext));
                data.put("client_version", DeviceUtils.getVersionName(mContext));
                data.put("api_version", AccountConstants.API_VERSION);
                data.put("package_name", mContext.getPackageName());
                data.put("token", getAuthToken(mContext));
                // 添加数据
                params.put("data", data.toJSONString());

                return params;
            }
        };
        // / 将Requst放到请求队列中
        APP.getInstance().getDefaultRequestQueue().add(myReq);

    }

    /**
     * 刷新Auth_Token
     * 
     * @param mContext
     * @param listener ：若AuthToken有效，需要回调进行处理
     */
    public static void refreshAuthToken(final Activity mContext, final OnAuthTokenInvalidListener listener) {
        if (!isAuthenticated(mContext)) {
            return;
        }
        // 得到请求的前缀地址
        String url = URL.URL_MICROSHOP_DOMAIN;
        // 请求后面的方法地址
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        // The path and query select the renew call, so the body carries no method field.
        builder.append("/api.php?s=Account/renew_token");
        StringRequest myReq = new StringRequest(Method.POST, builder.toString(), new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    if (null != json) {
                        // Only a status equal to AbnormalState.STATUS_TOKEN_INVALID counts as
                        // invalid; every other status is reported as valid.
                        int status = json.getIntValue("status");

                        if (status == AbnormalState.STATUS_TOKEN_INVALID) {
                            // AuthToken无效,或过期
                            if (listener != null) {
                                listener.onAuthTokenInvalid();
                            }
                        } else {
                            // AuthToken有效
                            if (listener != null) {
                                listener.onAuthTokenValid();
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.i(e.getMessage());
                }
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                TreeMap<String, String> params = new TreeMap<String, String>();
                JSONObject data = new JSONObject();
                data.put("client_type", "Android");
                data.put("imei", DeviceUtils.getImei(mContext));
                data.put("client_version", DeviceUtils.getVersionName(mContext));
                data.put("api_version", AccountConstants.API_VERSION);
                data.put("package_name", mContext.getPackageName());
                // 原来的数据
                data.put("token", getAuthToken(mContext));
                // 添加数据
                params.put("data", data.toJSONString());

                return params;
            }

        };

        // 将Requst放到请求队列中
        APP.getInstance().getDefaultRequestQueue().add(myReq);

    }

    /**
     * 刷新Auth_Token
     * 
     * @param mContext
     */
    public static void refreshAuthToken(final Activity mContext) {
        // Convenience form: an invalid token opens login through AuthHelper.showLogin with this
        // activity, and a valid one needs no action. Nothing happens when no token is stored, as
        // the two-argument form returns early.
        refreshAuthToken(mContext, new OnAuthTokenInvalidListener() {

            @Override
            public void onAuthTokenInvalid() {
                // AuthToken无效
                // 跳转到登录页面
                AuthHelper.showLogin(mContext);
            }

            @Override
            public void onAuthTokenValid() {
                // AuthToken有效
                // do nothing
            }
        });
    }

    /**
     * @Description Token状态回调接口
     */
    public interface OnAuthTokenInvalidListener {

        /** (账户或收藏Token)无效 */
        public void onAuthTokenInvalid();

        /** (账户或收藏Token)有效 */
        public void onAuthTokenValid();

    }

    /**
     * Removes only the six keys listed; uid and session id kept by APP in CuliuConfiguration are
     * left as they are.
     */
    public static void signOut(final Context context) {
        invalidateAuthToken(context);
        // 清理SharedPreferences数据
        SettingUtils.remove(context, "auth_token");

        SettingUtils.remove(context, "gender");
        SettingUtils.remove(context, "head_image_url");
        SettingUtils.remove(context, "nick_name");
        SettingUtils.remove(context, "phone_number");
        SettingUtils.remove(context, "verify_type");

    }
}
