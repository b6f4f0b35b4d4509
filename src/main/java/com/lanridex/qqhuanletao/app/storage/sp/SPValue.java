package com.lanridex.qqhuanletao.app.storage.sp;

/**
 * Values stored under SPKey.KEY_THEME, KEY_SEX and KEY_AGE_SCOPE. Changing them makes values
 * already saved stop matching.
 */
public class SPValue {

    /** theme: 8193 for boy, 8194 for girl **/
    public static final int VALUE_THEME_BOY = 8193;
    public static final int VALUE_THEME_GIRL = 8194;

    /** sex: 4097 for boy, 4098 for girl **/
    public static final int VALUE_SEX_BOY = 4097;
    public static final int VALUE_SEX_GIRL = 4098;
    
    /** 年龄段 小于25岁：AG_0to24；25至35岁：AG_25to35；35以上：AG_35toMax **/
    public static final String VALUE_AGE_LESS_THAN_25 = "AG_0to24";
    public static final String VALUE_AGE_BETWEEN_25_AND_35 = "AG_25to35";
    public static final String VALUE_AGE_GREATER_THAN_35 = "AG_35toMax";
}
