/*
 * Maps template names to activities. TemplateUtils looks up a field by its name and opens the
 * activity given in its TemplateClass annotation. Each value equals its field name, so a
 * constant's value passed as the template finds its own field again. TEMPLATE, TEMPLATE_QUERY,
 * TEMPLATE_STATURL and TEMPLATE_SOURCE carry no annotation, so using them as a template fails.
 * Several names share one activity. Because the whole bundle goes into the intent, the opened
 * activity still receives which name was used.
 */
package com.lanridex.qqhuanletao.app.template;

import com.lanridex.qqhuanletao.account.CuliuAuthActivity;
import com.lanridex.qqhuanletao.account.SettingsActivity;
import com.lanridex.qqhuanletao.brand.BrandInsidePageActivity;
import com.lanridex.qqhuanletao.buy.detail.SpecialDetailActivity;
import com.lanridex.qqhuanletao.categorynew.CategoryDetailActivity;
import com.lanridex.qqhuanletao.categorynew.KeywordDetailActivity;
import com.lanridex.qqhuanletao.dressing.DetailSelectActivity;
import com.lanridex.qqhuanletao.dressing.PictureSelectActivity;
import com.lanridex.qqhuanletao.favorite.FavoriteActivity;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.microshop.goodscart.GoodsCartListActivity;
import com.lanridex.qqhuanletao.microshop.orderlist.OrderListActivity;
import com.lanridex.qqhuanletao.microshop.productdetail.ProductDetailActivity;
import com.lanridex.qqhuanletao.personal.downloadapp.DownLoadActivity;
import com.lanridex.qqhuanletao.search.SearchActivity;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;

/**
 * 模块常量
 * 
 */
public class Templates {

    /**
     * 自动跳转的template
     */
    public static final String TEMPLATE = "template";
    /**
     * Bundle key for the query; onKeyBack fills it with the part of a stacked entry after its
     * first dash.
     */
    public static final String TEMPLATE_QUERY = "query";
    /**
     * Bundle key for the URL that startTemplate passes to CuliuStat.realtimeStat after starting
     * the page.
     */
    public static final String TEMPLATE_STATURL = "statUrl";

    /**
     * 自动跳转的网络返回参数
     */
    public static final String TEMPLATE_SOURCE = "push";

    /**
     * 主页模块
     */
    @TemplateClass(template = MainActivity.class)
    public static final String ZDMNEWEST = "ZDMNEWEST";

    /**
     * Ten names, ZDMNEWEST through BRAND, all open MainActivity and differ only by the template
     * value in the extras.
     */
    @TemplateClass(template = MainActivity.class)
    public static final String ZDMPICKEDLIST1 = "ZDMPICKEDLIST1";

    @TemplateClass(template = MainActivity.class)
    public static final String ZDMPICKEDLIST2 = "ZDMPICKEDLIST2";

    @TemplateClass(template = MainActivity.class)
    public static final String ZDMPICKEDBANNERS = "ZDMPICKEDBANNERS";

    @TemplateClass(template = MainActivity.class)
    public static final String ZDMRANK = "ZDMRANK";
    @TemplateClass(template = MainActivity.class)
    public static final String PERSONAL = "PERSONAL";
    @TemplateClass(template = MainActivity.class)
    public static final String JKJ = "JKJ";
    @TemplateClass(template = MainActivity.class)
    public static final String CATEGORY = "CATEGORY";
    @TemplateClass(template = MainActivity.class)
    public static final String CATEGORY1 = "CATEGORY1";
    /**
     * BRAND stays on MainActivity; the separate brand page is BRANDINFO below.
     */
    @TemplateClass(template = MainActivity.class)
    public static final String BRAND = "BRAND";


    /**
     * 买手详情
     */
    @TemplateClass(template = ProductDetailActivity.class)
    public static final String CHUCHUITEM = "CHUCHUITEM";
    /**
     * 搭配
     */
    @TemplateClass(template = DetailSelectActivity.class)
    public static final String DRESSING_DETAIL = "DRESSING_DETAIL";
    
    /**
     * 搭配2
     */
    @TemplateClass(template = PictureSelectActivity.class)
    public static final String DRESSING = "DRESSING";

    

    /**
     * 我的
     */
    @TemplateClass(template = GoodsCartListActivity.class)
    public static final String MYCART = "MYCART";

    /**
     * The field name is the lookup key, so renaming a field here breaks every template string that
     * uses the old name, even if the value is kept.
     */
    @TemplateClass(template = FavoriteActivity.class)
    public static final String MYFAVORITE = "MYFAVORITE";

    /**
     * 我的订单
     */
    @TemplateClass(template = OrderListActivity.class)
    public static final String MYORDER = "MYORDER";
    /**
     * app下载列表
     */

    @TemplateClass(template = DownLoadActivity.class)
    public static final String APPLIST = "APPLIST";
    /**
     * 分类详情
     */
    @TemplateClass(template = CategoryDetailActivity.class)
    public static final String CATEGORYDETAIL1 = "CATEGORYDETAIL1";

    /**
     * 关键字
     */
    @TemplateClass(template = KeywordDetailActivity.class)
    public static final String SEARCH1 = "SEARCH1";
    /**
     * 搜索
     */
    @TemplateClass(template = SearchActivity.class)
    public static final String SEARCH = "SEARCH";
    /**
     * 品牌详情
     */
    @TemplateClass(template = BrandInsidePageActivity.class)
    public static final String BRANDINFO = "BRANDINFO";
    /**
     * 进入买手检测所购
     */
    @TemplateClass(template = CuliuAuthActivity.class)
    public static final String SHOPLOGIN = "SHOPLOGIN";
    /**
     * 文章详情
     */
    @TemplateClass(template = SpecialDetailActivity.class)
    public static final String SPECIALARTICLE = "SPECIALARTICLE";
    /**
     * 专题列表
     */
    @TemplateClass(template = SpecialDetailActivity.class)
    public static final String SPECIALLIST1 = "SPECIALLIST1";

    /**
     * SPECIALARTICLE, SPECIALLIST1 and SPECIALLIST2 all open SpecialDetailActivity.
     */
    @TemplateClass(template = SpecialDetailActivity.class)
    public static final String SPECIALLIST2 = "SPECIALLIST2";
    
    /**
     * web
     */
    @TemplateClass(template = MyWebViewActivity.class)
    public static final String WEB = "WEB";

    /**
     * 设置
     */
    @TemplateClass(template = SettingsActivity.class)
    public static final String CHECKUPDATE = "CHECKUPDATE";

    /**
     * No instance is needed: reflection reads the static fields and their annotations through the
     * class itself.
     */
    private Templates() {

    }
}
