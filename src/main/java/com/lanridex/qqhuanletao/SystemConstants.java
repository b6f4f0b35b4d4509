/*
 * Shared compile-time constants: a debug switch read by CuliuApplication, a channel tag, page
 * sizes, preference keys and the database name.
 */
package com.lanridex.qqhuanletao;

/**
 * Constant Values for APP
 */
public class SystemConstants {
    
    // Debug Mode Configuration
    public static final boolean DEBUG = false;

    // 管道标识,通过后台管理打包生成的apk,每次打包都需要修改此标识,自动使用该标注值进行打包处理
    // 应用网站等合作站点只需要填入该标识即可将应用信息自动纳入相应渠道统计中
    public static final String CHANNEL = "QD_yyb";
    
    public static final int MAX_SAVED_SEARCH_RECORDS = 20;

    /**
     * File name passed to DaoMaster.DevOpenHelper in APP.getDaoMaster.
     */
    public static final String DATABASE_NAME = "culiu-db";
    /** 友盟打包channel */
    public static final String KEY_CHANNEL = "CULIU_CHANNEL";
    /** 从友盟中取出的信鸽推送消息 */
    public static final String KEY_XINGE_TOKEN = "xingetoken";
    /** 页面传值，物品为空 */
    public static final String NULL_ID = "0";

    /** 购物车分页时每页的显示条数 */
    public static final int SHOPPINGCART_PAGE_SIZE = 5;
    /** 购物车店商品分页时每页的显示条数 */
    public static final int SHOPPINGCART_PRODUCT_PAGE_SISE = SHOPPINGCART_PAGE_SIZE * 2;

    public static final int ORDER_PAGE_SIZE = 10;

    /**
     * 试衣 分享类型
     */
    public static final int SHARE_TYPE_SHIYI = 1;

    public static final int FITTING = 103;

}
