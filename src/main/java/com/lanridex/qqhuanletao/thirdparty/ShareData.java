/*
 * A plain bean passed to SharePlatfrom.share. All four fields start null and are set
 * independently; nothing here checks that any of them is set.
 */
package com.lanridex.qqhuanletao.thirdparty;

/**
 * 分享内容：标题、描述、图片地址和链接
 */
public class ShareData {
    private String title;
    private String des;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
