/*
 * Parsed reply to a cart or order upload, read through ISyncResponse for the page status and
 * through getData for the per-row outcome. Unlike the address reply, each result is a plain
 * integer flag rather than a server id.
 */
package com.lanridex.qqhuanletao.microshop.bean.response;

import java.util.List;

/**
 * Reply to an upload of cart products or orders: {"status":0,"info":"...","data":{"result":[1,0]}},
 * one entry per uploaded row in order, 1 when the row was accepted.
 */
public class AddGoodsCartResponse implements ISyncResponse {

    private int status;
    private String info;
    private Data data;

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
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

    public static class Data {

        /**
         * Entry i matches the i-th uploaded row; any value other than 1 means not accepted, e.g.
         * [1,0] accepts only the first row.
         */
        private List<Integer> result;

        public List<Integer> getResult() {
            return result;
        }

        public void setResult(List<Integer> result) {
            this.result = result;
        }
    }
}
