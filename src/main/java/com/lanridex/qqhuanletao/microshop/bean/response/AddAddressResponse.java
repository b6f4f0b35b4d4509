/*
 * Holds the parsed reply to an address upload, so sync code can read the status and message
 * through ISyncResponse and the per-address outcomes through getData. Results are strings, not
 * numbers, because an accepted entry carries the server's id for that address.
 */
package com.lanridex.qqhuanletao.microshop.bean.response;

import java.util.List;

/**
 * Reply to an upload of addresses: {"status":0,"info":"...","data":{"result":[{"result":"12"},
 * {"result":"0"}]}}, one entry per uploaded address in order; "0" or empty means it was refused,
 * anything else is the id the server gave it.
 */
public class AddAddressResponse implements ISyncResponse {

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
         * Same order as the uploaded list, so entry i answers the i-th address sent.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        public static class Result {

            /**
             * Kept as text, so a refusal check compares against "0" and empty text instead of
             * parsing a number.
             */
            private String result;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }
        }
    }
}
