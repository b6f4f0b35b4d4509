/*
 * Int codes 1 to 6 for account screen modes, the AUTH_TYPE key string and login-type strings;
 * QQ_Login and WEIXIN_LOGIN hold the same values as their AccountConstants namesakes.
 */
package com.lanridex.qqhuanletao.account;

/**
 *
 * @Description 账户相关的类别，主要用于账户界面之间跳转用途
 */
public class AccountIntent {

	public static final String AUTH_TYPE = "auth_type";

	/** 表示为注册跳转 */
	public static final int REGISTER = 1;

	/** 表示为登录 */
	public static final int LOGIN = 2;

	/** 表示设定密码 */
	public static final int SET_PSD = 3;

	public static final int IDENTITY_VERIFY = 4;
	
	public static final int REGISTERED = 5;
	
	public static final int FORGET_PSD = 6;

    /** QQ登录 */
    public static final String QQ_Login = "qq";

    /** 微信登录 */
    public static final String WEIXIN_LOGIN = "weixin";

    /** 电话登录 */
    public static final String PHONE_LOGIN = "phone";

    /** 淘宝登录 */
    public static final String TAOBAO_LOGIN = "taobao";
}
