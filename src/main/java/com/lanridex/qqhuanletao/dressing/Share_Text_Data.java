package com.lanridex.qqhuanletao.dressing;

/**
 * Reply of the share_success request: the id the server gave the shared picture.
 */
public class Share_Text_Data {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
