/*
 * Plain data holder for a shop page header, with get/set pairs for id, name, logo and the service
 * QQ list; nothing is checked or derived.
 */
package com.lanridex.qqhuanletao.app.model;

import java.util.ArrayList;

/**
 * Shop header of a shop page; service_qqs are the QQ numbers of its customer service.
 */
public class ShopInfo {

    private String shop_id;
    private String shop_name;
    private String shop_logo;
    /**
     * The getter hands back this same list object, so changes made through it reach the holder; it
     * stays null until setService_qqs is called.
     */
    private ArrayList<String> service_qqs;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public ArrayList<String> getService_qqs() {
        return service_qqs;
    }

    public void setService_qqs(ArrayList<String> service_qqs) {
        this.service_qqs = service_qqs;
    }
}
