/*
 * Int codes, login-type strings and query types for the account module, plus API_VERSION, which
 * AccountUtils sends as api_version in each token request.
 */
package com.lanridex.qqhuanletao.account;

/**
 *
 * @Description 模块常量
 */
public interface AccountConstants {

    /** 获取或刷新Authtoken,需要回调 */
    int RQF_FAV = 1;

    /** 用户登录 */
    int RQF_LOGIN = 2;

    /** 注册 */
    int RQF_REGISTER = 3;

    /** 修改头像或昵称 */
    int RQF_INFO = 4;

    /** 微信登录 */
    String WEIXIN_LOGIN = "weixin";

    /** QQ登录 */
    String QQ_Login = "qq";

    String API_VERSION = "1.1";

    int TAOBAO_LOGIN = 27;
    int TAOBAO_LOGIN1 = 46;
    int ORDER_INQUIRY = 45;
    int MOBILE_TAOBAO = 47;

    // / 查询的类型
    int QUERY_TYPE_CAR = 2;
    int QUERY_TYPE_LOGISTIC = 3;
    int QUERY_TYPE_ORDER = 1;
    //车出街查询用
    int CAR_CHUCHUJIE = 73;



}
