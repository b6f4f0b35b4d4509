/*
 * Lets one sync path read the status and message of both upload reply types, whose per-row data
 * differs.
 */
package com.lanridex.qqhuanletao.microshop.bean.response;

/**
 * Reply to an upload of local rows; status 0 means the server took the page and its data tells
 * per row whether it was accepted.
 */
public interface ISyncResponse {

    int getStatus();

    String getInfo();
}
