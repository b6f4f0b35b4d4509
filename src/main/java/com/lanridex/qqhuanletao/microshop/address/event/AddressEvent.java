/*
 * Carries the outcome of an address lookup over EventBus as two public fields that receivers read
 * directly.
 */
package com.lanridex.qqhuanletao.microshop.address.event;

/**
 * Posted on EventBus with the result of an address lookup; flag 2 carries an area id ("" when
 * none was found).
 */
public class AddressEvent {

    public int flag;

    public String areaId;
}
