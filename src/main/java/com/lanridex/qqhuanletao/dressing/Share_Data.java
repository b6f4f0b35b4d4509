/*
 * Wraps one Share_detail_Data in the field activity_text, which is null until set. The getter
 * returns the same reference that the setter stored.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * Reply of the activity_text request.
 */
public class Share_Data {

    private Share_detail_Data activity_text;

    public Share_detail_Data getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(Share_detail_Data activity_text) {
        this.activity_text = activity_text;
    }
}
