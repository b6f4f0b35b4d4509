/*
 * Data holder decoded from the event_list of a micro shop Data. All five values are plain strings
 * with no checks, and statUrl is carried alongside the picture, title, template and query.
 */
package com.lanridex.qqhuanletao.app.model;

/**
 * An event banner: its picture and title, and the template it opens with its query.
 */
public class Banner {

    private String title;
    private String imgUrl;
    private String template;
    /**
     * The query is kept as raw text and is not parsed during decoding.
     */
    private String query;
    private String statUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getStatUrl() {
        return statUrl;
    }

    public void setStatUrl(String statUrl) {
        this.statUrl = statUrl;
    }
}
