/*
 * Holds whichever parts a micro shop reply fills. Fields that a given reply leaves out stay null.
 */
package com.lanridex.qqhuanletao.app.model;

import java.util.ArrayList;

/**
 * The "data" part of a micro shop reply: a shop page (shop, product_list with paging) or the main
 * screen's event banners (event_list).
 */
public class Data {

    private ShopInfo shop;
    /**
     * This Product is app.model.Product, the list item, not the stored cart row that Params
     * uploads.
     */
    private ArrayList<Product> product_list;
    /**
     * page and total_page arrive as strings and must be parsed before comparing. For example, page
     * "2" with total_page "5" compares as 2 against 5.
     */
    private String page;
    private String total_page;
    private ArrayList<Banner> event_list;

    public ShopInfo getShop() {
        return shop;
    }

    public void setShop(ShopInfo shop) {
        this.shop = shop;
    }

    public ArrayList<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<Product> product_list) {
        this.product_list = product_list;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public ArrayList<Banner> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(ArrayList<Banner> event_list) {
        this.event_list = event_list;
    }
}
