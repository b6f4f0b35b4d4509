/*
 * String keys under which the app saves settings and state, such as session, uid, theme, sex,
 * start-up popup data and switches. The class holds only constants, so each value is the exact
 * stored name. Changing a string moves that entry to a new name, and a value saved under the old
 * name is no longer found through the constant. The theme and sex comments below give the same
 * codes as SPValue.
 */
package com.lanridex.qqhuanletao.app.storage.sp;

/**
 * Key of SharePerference
 * 
 */
public class SPKey {
    /**
     * Suffix appended to KEY_FIRST_USE, KEY_NEED_SHOW_SEX_CHOICE and KEY_NEED_SHOW_GUIDE, so those
     * three names are, for example, "firstUse_add_ageChoice" rather than "firstUse". Editing it
     * changes all three stored names at once.
     */
    private static final String GUIDE_OR_SEX_CHOICE_OR_AGE_CHOICE_PAGE = "_add_ageChoice";
    /** sessionId **/
    public static final String KEY_SESSION_ID = "sessionId";
    /** uid **/
    public static final String KEY_UID = "uid";
    /** 推送token */
    public static final String KEY_XINGE_TOKEN = "xingetoken";
    /** theme: 8193 for boy, 8194 for girl **/
    public static final String KEY_THEME = "theme";
    /** sex: 4097 for boy, 4098 for girl **/
    public static final String KEY_SEX = "sex";
    /** 首次使用 */
    public static final String KEY_FIRST_USE = "firstUse" + GUIDE_OR_SEX_CHOICE_OR_AGE_CHOICE_PAGE;
    /** 小编推送 */
    public static final String KEY_XIAOBIAN_TUISONG_SWITCH = "tui_song_switch";

    /** 是否显示用户年龄段选择页面 */
    public static final String KEY_NEED_SHOW_SEX_CHOICE = "keyNeedShowSexChoice" + GUIDE_OR_SEX_CHOICE_OR_AGE_CHOICE_PAGE;
    /** 是否显示新用户引导页 */
    public static final String KEY_NEED_SHOW_GUIDE = "keyNeedShowGuide" + GUIDE_OR_SEX_CHOICE_OR_AGE_CHOICE_PAGE;
    /** 首次启动 */
    public static final String KEY_FIRST_BUY = "firstBuy";

    /** 年龄段 小于25岁：AG_0to24；25至35岁：AG_25to35；35以上：AG_35toMax **/
    public static final String KEY_AGE_SCOPE = "keyAgeScope";
    /** 设备id **/
    public static final String KEY_DEVICE_ID = "deviceId";
	/** 启动图广告 */
    public static final String KEY_POPUP_TIME_BOY ="popup_time_boy";
    /**
     * Girl counterpart of KEY_POPUP_TIME_BOY, so each sex keeps its own value.
     */
    public static final String KEY_POPUP_TIME_GIRL ="popup_time_girl";
    /**
     * The stored strings from here on begin with "pupup_" while the constant names say POPUP. The
     * string is what is saved, so keep it as written; renaming only the constant does not touch
     * stored data.
     */
    public static final String KEY_POPUP_CATEGORY_BOY ="pupup_category_boy";
    public static final String KEY_POPUP_CATEGORY_GIRL ="pupup_category_girl";
    public static final String KEY_POPUP_BRAND_BOY ="pupup_brand_boy";
    public static final String KEY_POPUP_BRAND_GIRL ="pupup_brand_girl";
    /**
     * The stored name reads "post_sale", not the number in the constant name; boy and girl again
     * use separate keys.
     */
    public static final String KEY_POPUP_99_BOY ="pupup_post_sale_boy";
    public static final String KEY_POPUP_99_GIRL ="pupup_post_sale_girl";
    public static final String KEY_POPUP_BUY_BOY ="pupup_buy_boy";
    public static final String KEY_POPUP_BUY_GIRL ="pupup_buy_girl";
    /** Native日志开关 */
    public static final String KEY_NATIVELOG_SWITCH ="nativeLogSwitch";
    /**友盟统计开关 */
    public static final String KEY_UMENGSTAT_SWITCH="umengStatSwitch";
    /**
     * 兼容老用户的收藏夹同步
     */
    public static final String KEY_OLDFAVORITESYNCSUCCESSED= "OldFavoriteSyncSuccessed";
    /**
     * 快捷方式有没有创建
     */
    public static final String KEY_SHORT_CUT_EXISTS= "shortCutExists";
    
    
    /** WebView设置 **/
    public static final String KEY_WEB_SETTING = "webSetting";

    /** 启动的时候页面滚动了没有标示 为true 滚动了 **/
    public static final String KEY_FIRST_SCROLL = "firstScroll";

    /** 启动的时候先显示冲冲的认证 **/
    public static final String KEY_FIRST_SHOW_HOME = "firstShowHome";

    /** 清除的收藏地址库的版本号 **/
    public static final String KEY_ADDRESSLIB_VERSION = "addressLibVersion";

    /**
     * 清空常用地址信息
     */
    public static final String KEY_DELETE_ALL_ADDRESS = "delete_all_address";

    /** 购物车商品件数 **/
    public static final String KEY_GOODSCART_NUM = "goodscartNum";

    /** 最后一次五折提醒的弹出日期 **/
    public static final String KEY_SHOW_PRODUCT_LIST_UPDATE_BOY = "showProductListUpdateBoy";
    /**
     * Girl counterpart of KEY_SHOW_PRODUCT_LIST_UPDATE_BOY, covered by the comment above it.
     */
    public static final String KEY_SHOW_PRODUCT_LIST_UPDATE_GIRL = "showProductListUpdateGirl";
    
    /** 前一次网络提示的时间 **/
    public static final String KEY_PRE_NETWORK_TIPS_TIME = "preNetworkTipsTime";
    
    /** 第一次来买手整点秒杀 **/
    public static final String KEY_FIRST_COME_ZDM = "first_come_zdm";
}
