package com.lanridex.qqhuanletao.account;

/**
 * EventBus events for the personal centre.
 */
public enum PersonalEvent {
    /** The login state or the user's data changed. */
    UPDATE_USER_INFO,
    /** The user asked to switch between the boy and girl themes. */
    EVENT_SWITCH_SEX
}
