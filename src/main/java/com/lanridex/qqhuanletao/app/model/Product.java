/*
 * Data holder for a list item, decoded from a shop's product_list or a search reply's productList.
 * Every value is a string, price included, so any arithmetic on the price needs parsing first.
 */
package com.lanridex.qqhuanletao.app.model;

/**
 * A product in a list (search results, a shop): what the list shows and the template it opens.
 */
public class Product {

    private String productId;
    private String title;
    private String imgUrl;
    private String price;
    private String template;
    /**
     * The query is the raw text that goes with template when the item is opened; it is not parsed
     * here.
     */
    private String query;
    private String statUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
