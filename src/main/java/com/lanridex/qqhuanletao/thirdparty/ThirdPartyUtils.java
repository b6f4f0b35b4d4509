/*
 * Exposes the app's third-party ids, keys, secrets and the Taobao scheme as static getters, each
 * reading a string resource through the application context on every call.
 */
package com.lanridex.qqhuanletao.thirdparty;

import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;

/**
 * 第三方工具类
 */
public class ThirdPartyUtils {

    public static String getWXAppId(){
        return getString(R.string.wx_app_id);
    }

    public static String getWxAppKey(){
        return getString(R.string.wx_app_secret);
    }

    public static String getQQAppId(){
        return getString(R.string.qq_app_id);
    }

    public static String getQQAppKey(){
        return getString(R.string.qq_app_key);
    }

    public static String getMtaAppKey(){return getString(R.string.mta_app_key);}

    public static String getTaobaoAppKey(){
        return getString(R.string.tb_app_key);
    }

    public static String getTaobaoAppSecret(){
        return getString(R.string.tb_app_secret);
    }

    public static String getTaobaoSchemas(){
        return getString(R.string.tb_app_schemas);
    }

    /**
     * Depends on CuliuApplication already holding a context; every getter above funnels through
     * this lookup.
     */
    private static String getString(int strId){
        return CuliuApplication.getContext().getResources().getString(strId);
    }
}
