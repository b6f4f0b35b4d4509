/*
 * Error for an API reply with a failing status. The base message joins the status and the text,
 * while getMsg returns the server's text alone.
 */
package com.lanridex.qqhuanletao.app.api.error;

import com.culiu.core.exception.BaseError;

/**
 * 接口返回的业务错误：状态码和服务器给出的说明。
 */
public class BasicAPIError extends BaseError {

    private final String mMsg;

    public BasicAPIError(int status, String msg) {
        super("API status " + status + ": " + msg);
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
