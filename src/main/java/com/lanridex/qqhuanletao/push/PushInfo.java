/*
 * A plain bean of get/set pairs. adType starts at -1, so an instance filled from JSON without an
 * adType is not treated as an ad, and startTime and endTime start at 0.
 */
package com.lanridex.qqhuanletao.push;

/**
 * 推送、广告信息，广告图片下载时作为下载描述（JSON）保存
 */
public class PushInfo {

    /** 0：闪屏广告，1：弹窗广告，-1：不是广告 */
    private int adType = -1;
    /** 点击广告打开的页面 */
    private String template;
    private String query;
    /** 有效期（秒），0 表示不限 */
    private long startTime;
    private long endTime;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
