/*
 * The constant itself is posted as the event object, so subscribers compare constants.
 */
package com.lanridex.qqhuanletao.thirdparty;

/**
 * EventBus events posted when a login has finished, one per way of logging in.
 */
public enum ThirdParty {
    LOGIN_BY_WECHAT,
    LOGIN_BY_TAOBAO,
    LOGIN_BY_QQ,
    LOGIN_BY_PHONE,
    LOGIN_BY_WEB
}
