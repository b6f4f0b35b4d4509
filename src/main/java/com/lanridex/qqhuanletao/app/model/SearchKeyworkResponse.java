/*
 * Decoded result of a keyword search. isRequestSuccess checks only the top-level code. The nested
 * Data then says either which template to open with its query or, for SEARCH, the page of products
 * and whether another page follows.
 */
package com.lanridex.qqhuanletao.app.model;

import java.util.ArrayList;

/**
 * Reply of a keyword search to the API host: {"code":0,"data":{"template":"SEARCH",
 * "query":"...","productList":[...],"page":1,"hasNext":true,"adKey":"..."}}. A template other than
 * SEARCH tells the app to open that template instead of listing results.
 */
public class SearchKeyworkResponse {

    private int code;
    private Data data;

    public boolean isRequestSuccess() {
        // As with the other API replies, a missing code counts as success.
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

        private String template;
        private String query;
        /**
         * This is null when the reply has no productList.
         */
        private ArrayList<Product> productList;
        /**
         * page is an int here, unlike the string page of the micro shop Data.
         */
        private int page;
        private boolean hasNext;
        private String adKey;

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public ArrayList<Product> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<Product> productList) {
            this.productList = productList;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * This is false when the reply omits hasNext, so paging stops by default.
         */
        public boolean hasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public String getAdKey() {
            return adKey;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }
    }
}
