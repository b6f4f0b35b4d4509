/*
 * The two sexes a user can pick; CuliuConfiguration stores it and derives the theme from it.
 */
package com.lanridex.qqhuanletao.app.model;

public enum Sex {
    SEX_BOY, SEX_GIRL
}
