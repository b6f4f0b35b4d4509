/*
 * Callback through which a caller learns the message and status after AbnormalState has already
 * toasted, signed out or opened the login.
 */
package com.lanridex.qqhuanletao.microshop.abnormalstate;

/**
 * Told about an abnormal status once AbnormalState has handled it.
 */
public interface CallBackAbnormal {

    void handAbnormalStatus(String info, int status);
}
