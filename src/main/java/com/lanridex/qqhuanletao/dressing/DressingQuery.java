/*
 * Bean with a getter and setter for each field of the category query; typeId is an int, so the
 * query's number maps to it without conversion.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * The query of the try-on category template: {"typeId":3,"title":"..."}.
 */
public class DressingQuery {

    private int typeId;
    private String title;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
