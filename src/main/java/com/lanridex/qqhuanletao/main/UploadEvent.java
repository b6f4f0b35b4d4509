/*
 * Three kinds of local data (cart, addresses and orders), each posted alone on EventBus to ask for
 * its upload.
 */
package com.lanridex.qqhuanletao.main;

/**
 * EventBus events asking for the local data of one kind to be uploaded to the user's account.
 */
public enum UploadEvent {
    UPLOAD_SHOPPING_CART_LIST,
    UPLOAD_ADDRESS_LIST,
    UPLOAD_ORDER_LISTS
}
