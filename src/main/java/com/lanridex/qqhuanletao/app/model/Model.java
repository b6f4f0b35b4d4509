/*
 * Top level of a decoded micro shop reply. Callers check isRequestSuccess and then read data, or
 * show info on failure, as the auth screen does with its raw JSON.
 */
package com.lanridex.qqhuanletao.app.model;

/**
 * Reply of the micro shop API: {"status":0,"info":"...","data":{...}}. Status 0 means success.
 */
public class Model {

    private int status;
    private String info;
    private Data data;

    public boolean isRequestSuccess() {
        // A reply with no status decodes to 0 and so counts as success.
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
