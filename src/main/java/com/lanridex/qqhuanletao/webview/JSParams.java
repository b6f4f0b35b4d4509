/*
 * MyWebViewActivity turns an instance into javascript:method(code,value) with the value
 * JSON-quoted. code starts at 0 and both strings start null.
 */
package com.lanridex.qqhuanletao.webview;

/**
 * 回调网页 JS 的参数：方法名、结果码和值，经 EventBus 发给网页
 */
public class JSParams {
    private String method;
    private int code;
    private String value;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
