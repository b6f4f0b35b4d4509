/*
 * Decoded keyword suggestion reply. There is no getter for code, so callers use isRequestSuccess,
 * and the keywords sit in the nested Data's list.
 */
package com.lanridex.qqhuanletao.app.model;

import java.util.ArrayList;

/**
 * Reply of the keyword suggestion request to the API host:
 * {"code":0,"data":{"keywordList":["..."]}}. Keywords may carry HTML highlight tags.
 */
public class SearchHotKeywordResponse {

    private int code;
    private Data data;

    public boolean isRequestSuccess() {
        // A missing code decodes to 0 and passes as success.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The keywords are kept as sent, with any tags included.
         */
        private ArrayList<String> keywordList;

        public ArrayList<String> getKeywordList() {
            return keywordList;
        }

        public void setKeywordList(ArrayList<String> keywordList) {
            this.keywordList = keywordList;
        }
    }
}
