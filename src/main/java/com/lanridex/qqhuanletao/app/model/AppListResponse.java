/*
 * Holds the decoded app-wall reply: code and msg at the top, and the apps in the nested Data's
 * appList.
 */
package com.lanridex.qqhuanletao.app.model;

import java.util.List;

/**
 * Reply of the app wall request to the API host: {"code":0,"msg":"...","data":{"appList":[...]}}.
 */
public class AppListResponse {

    private int code;
    private String msg;
    private Data data;

    public boolean isRequestSuccess() {
        // Only code 0 counts as success. Because an int field defaults to 0, a reply with no code
        // also passes.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * This is null when the reply has no appList, so check it before iterating.
         */
        private List<App> appList;

        public List<App> getAppList() {
            return appList;
        }

        public void setAppList(List<App> appList) {
            this.appList = appList;
        }
    }
}
