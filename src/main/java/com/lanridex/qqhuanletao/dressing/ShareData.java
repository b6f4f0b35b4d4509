/*
 * Holds five strings for sharing a picture: a type id, a title, a description, an image URL and a
 * share URL. Each setter stores its argument as given, with no checks, and each field stays null
 * until it is set. Unlike Share_Text, this class is not Serializable.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * 晒图分享内容
 */
public class ShareData {
    private String typeId;
    private String titile;
    private String desc;
    private String img_url;
    private String share_url;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * The title accessors here are getTitile/setTitile, while Share_Text names them
     * getTitle/setTitle.
     */
    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
