/*
 * Holds the server's settings as decoded by fastjson: backup host IP lists, web addresses and
 * display switches. The show* values are ints while the other switches are booleans, so callers
 * compare show* with 1 rather than testing truth. Values other than 0 and 1 are not checked.
 */
package com.lanridex.qqhuanletao.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Server-driven switches and addresses. APP keeps them as JSON; the show* flags are 1 (show) or 0
 * (hide).
 */
public class Settings {

    /** Backup IPs of the API host and of the micro shop host. */
    private ArrayList<String> ipList;
    private ArrayList<String> chuchuIpList;
    /**
     * Kept as the server sends it, with no check that it is a valid address.
     */
    private String taobaoFavUrl;
    /** Web search page; the search text is appended URL-encoded. */
    private String searchUrl;
    /**
     * Missing boolean switches decode to false.
     */
    private boolean needOptimizePicture;
    /**
     * An int field defaults to 0, so a missing show* value means hide.
     */
    private int showApp;
    private int showAppList;
    private int showCoupon;
    private int showLogin;
    private boolean majorVersionUpdateOpen;

    public ArrayList<String> getIpList() {
        return ipList;
    }

    public void setIpList(ArrayList<String> ipList) {
        this.ipList = ipList;
    }

    public ArrayList<String> getChuchuIpList() {
        return chuchuIpList;
    }

    public void setChuchuIpList(ArrayList<String> chuchuIpList) {
        this.chuchuIpList = chuchuIpList;
    }

    public String getTaobaoFavUrl() {
        return taobaoFavUrl;
    }

    public void setTaobaoFavUrl(String taobaoFavUrl) {
        this.taobaoFavUrl = taobaoFavUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * The getter has no get or is prefix. The annotation maps it to the needOptimizePicture key;
     * without it fastjson would not see this method as a property when serialising.
     */
    @JSONField(name = "needOptimizePicture")
    public boolean needOptimizePicture() {
        return needOptimizePicture;
    }

    public void setNeedOptimizePicture(boolean needOptimizePicture) {
        this.needOptimizePicture = needOptimizePicture;
    }

    public int getShowApp() {
        return showApp;
    }

    public void setShowApp(int showApp) {
        this.showApp = showApp;
    }

    public int getShowAppList() {
        return showAppList;
    }

    public void setShowAppList(int showAppList) {
        this.showAppList = showAppList;
    }

    public int getShowCoupon() {
        return showCoupon;
    }

    public void setShowCoupon(int showCoupon) {
        this.showCoupon = showCoupon;
    }

    public int getShowLogin() {
        return showLogin;
    }

    public void setShowLogin(int showLogin) {
        this.showLogin = showLogin;
    }

    /**
     * A missing majorVersionUpdateOpen value reads as false.
     */
    public boolean isMajorVersionUpdateOpen() {
        return majorVersionUpdateOpen;
    }

    public void setMajorVersionUpdateOpen(boolean majorVersionUpdateOpen) {
        this.majorVersionUpdateOpen = majorVersionUpdateOpen;
    }
}
