/*
 * Holds the app's server addresses: fixed paths and outside links as constants, plus the main API
 * and micro-shop base addresses as mutable statics that can be repointed from a domain to an IP at
 * run time. resetAPIHost and resetMicroShopHost rebuild each derived string in the same order the
 * static initializers first built them. Changing a host field alone would leave the concatenated
 * URLs as they were. These mutable fields are shared by all callers and written without
 * synchronization.
 */
package com.lanridex.qqhuanletao.app.http;

public class URL {

    public static final String URL_MICROSHOP_HOST_DEBUG = "http://wx-test.shop.example";

    /********
     * 主备切换 切换线路
     *******************/
    
    public static final String HOST_MICROSHOP_API = "wxapi.shop.example";// 绑定真实的主机
    public static final String HOST_API_CHUCHUJIE = "api.shop.example";// 绑定真实的主机
    public static final String HOST_MICROSHOP_IP = "203.0.113.20";
    public static final String HOST_IP_BACKUP = "203.0.113.10";
    private static final String URL_DEBUG = "http://test.api.shop.example/api/?v=1.0";
    /**
     * HOST must stay above URL_RELEASE, because static fields initialize in textual order; a
     * qualified read of HOST placed earlier would compile and concatenate null.
     */
    public static String HOST = URL.HOST_API_CHUCHUJIE;
    private static String URL_RELEASE = "http://" + URL.HOST + "/api/?v=1.0";

    public static String API = URL.URL_RELEASE;
    public static String HOST_MICROSHOP = URL.HOST_MICROSHOP_API;
    public static String URL_MICROSHOP_HOST_RELEASE = "http://" + URL.HOST_MICROSHOP;

    public static String URL_MICROSHOP_DOMAIN = URL.URL_MICROSHOP_HOST_RELEASE;
    public static String URL_MICROSHOP_HOST = new StringBuilder().append(URL.URL_MICROSHOP_DOMAIN).append("/api.php").toString();
    
    
    public static final String URL_FEEDBACK = "/mapp/reasonlist.php";
    public static final String URL_ORDER_LIST = "view_order_all";
    public static final String URL_ORDER_NATIVE = "anonymous_view_order_all";
    public static final String URL_ORDER_UPLOAD = "anonymous_orders_belonging";
    public static final String URL_ADDFEEDBACK = "/mapp/addfeedback.php";
    public static final String URL_DOWN_PATH = "/mapp/top5app.php";
    public static final String URL_APP_PATH = "/mapp/apptuijian99.php";
    public static final String URL_TONGJI_PATH = "/mapp/tongjiclick1.php";
    public static final String URL_BRAND_PATH = "/mapp/get_brand_v2.php";
    // new api
    public static final String URL_COOKIE_DOMAIN = ".shop.example";
    public static final String URL_FETCH_FAV = "/mapp/syncfav.php";

    public static final String URL_INVALID_TOKEN_PATH = "/api.php";
    public static final String URL_REG_USER_PATH = "/api.php?s=Account/reg_user_by_phone";
    public static final String URL_UPDATE_NICKNAME_PATH = "/api.php?s=Account/edit_info";
    public static final String URL_LOGIN_USER_PATH = "/api.php?s=Account/login_by_phone";
    public static final String URL_RESET_PASSWORD_PATH = "/api.php?s=Account/reset_password";
    public static final String URL_SEND_SMS_PATH = "/api.php?s=Account/send_sms_code_for_reg";
    public static final String URL_VERIFY_SMS_PATH = "/api.php?s=Account/verify_sms_code";
    public static final String URL_LOGOUT_PATH = "/api.php?s=Account/logout";
    public static final String URL_ORDER_CANCEL = "cancellation_of_order";
    public static final String URL_ORDER_DELETE = "delete_of_order";
    public static final String URL_ORDER_SHOPPING_PRICE = "api_get_shipping_price_all";
    public static final String URL_ORDER_PAY = "get_ordersn_list_create_paysn_to_pay";
    public static final String URL_ORDER_PAYMENT = "get_order_datas_create_paysn_to_pay";
    public static final String URL_ORDER_GOODS_CONFIRM = "about_cinfirm_receipt";
    public static final String URL_CHANGE_PHONE_PASSWORD_PATH = "/api.php?s=Account/change_phone_password";
    public static final String URL_REFRESH_TOKEN_PATH = "/api.php?s=Account/renew_token";
    public static final String URL_BRAND_LIST = "/mapp/get_brandbaobei_v2.php";
    public static final String STATE_USER_PATH = "http://stats.shop.example/log.php";
    public static final String CRASH_HOST = "http://crash.shop.example";
    public static final String CRASH_PATH = "/android_upload_error.php";
    public static final String URL_SHIYI_DEBUG = "http://try.shop.example/mapp/try.php?";
    public static final String URL_SHIYI = URL_SHIYI_DEBUG;
    public static final String URL_SHIYI_RELEASE = "http://try.shop.example/mapp/try.php?";
    // 退出购物和淘宝
    public static final String CHUCHU_LOGOUT_URL = "/account.php?s=/User/ajax_logout";
    public static final String TAO_LOGOUT_URL = "http://login.m.taobao.com/logout.htm";
    // 合作登录
    public static final String THIRD_LOGIN_PATH = "/api.php?s=Account/reg_user_by_3rd";
    // 淘宝相关的链接
    public static final String TAOBAO_SHOPCART_URL = "http://h5.m.taobao.com/awp/base/cart.htm";
    public static final String TAOBAO_ORDER_URL = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4";
    public static final String TAOBAO_FAVORITE_URL = "http://h5.m.taobao.com/fav/index.htm";
    public static final String URL_WD_ORDER = "order_affirm";

    public static final String BUTTOM_BANNER = "/mapp/classify.php";

    /**
     * Private constructor, because the class only holds static values and is never instantiated.
     */
    private URL() {
    }


    public static void resetAPIHost(String ip) {

        URL.HOST = ip;

        URL.URL_RELEASE = "http://" + URL.HOST + "/api/?v=1.0";

        URL.API = URL.URL_RELEASE;
    }

    /**
     * Builds the API address for a given IP without changing any stored field.
     */
    public static String getTempAPI(String ip) {

        return "http://" + ip + "/api/?v=1.0";
    }

    /***
     * 通过切换IP，可以用IP访问微店
     *
     * @param ip 要切换到的IP
     */
    public static void resetMicroShopHost(String ip) {

        // Rewrites the micro-shop chain in dependency order: host, release root, domain, then the
        // /api.php entry point, because each string is built from the one before it.
        URL.HOST_MICROSHOP = ip;

        URL.URL_MICROSHOP_HOST_RELEASE = "http://" + URL.HOST_MICROSHOP;

        URL.URL_MICROSHOP_DOMAIN = URL.URL_MICROSHOP_HOST_RELEASE;

        URL.URL_MICROSHOP_HOST = new StringBuilder().append(URL.URL_MICROSHOP_DOMAIN).append("/api.php").toString();

    }

}
