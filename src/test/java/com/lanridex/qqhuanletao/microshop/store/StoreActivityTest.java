/*
 * Robolectric tests of the shop screen against the test server, which setUp starts before each
 * test. The first test goes from MainActivity through the product detail to StoreActivity by
 * launching each started intent in turn. It then waits for the paged product list to grow and
 * checks the contact and home buttons. The second test opens shops directly by id to cover the
 * blank-data view and the network-failure refresh. scrollToEnd and listHolds move the list and
 * poll its row count, because pages arrive asynchronously. The fixed screen qualifier keeps the
 * list's size and layout the same on every run.
 */
package com.lanridex.qqhuanletao.microshop.store;

import static com.lanridex.qqhuanletao.AppTestSupport.idleUntil;
import static com.lanridex.qqhuanletao.AppTestSupport.showsText;
import static com.lanridex.qqhuanletao.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.culiu.core.pulltorefresh.library.PullToRefreshListView;
import com.culiu.core.utils.setting.SettingUtils;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** A product from its template, 进入店铺, the shop's products page by page, 联系卖家 and 首页. */
    @Test
    public void productOpensItsShopWhoseProductsPageToTheEnd() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("template", "CHUCHUITEM");
        // The query is a JSON string naming both the product and its shop; the shop id s1 is what
        // the store intent must carry later.
        bundle.putString("query", "{\"product_id\":\"f101\",\"shop_id\":\"s1\"}");
        TemplateUtils.startTemplate(main, -1, bundle);
        // Starting a template does not open the screen by itself, so the next started intent is
        // read from MainActivity's shadow and launched with AppTestSupport.open.
        Activity detail = AppTestSupport.open(shadowOf(main).getNextStartedActivity());
        assertTrue(showsText(detail, "纯棉圆领短袖T恤"));
        assertTrue(visibleTexts(detail).contains("¥39.00"));

        detail.findViewById(R.id.tv_detail_store).performClick();
        Intent shopIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("s1", shopIntent.getStringExtra("shop_id"));
        Activity store = AppTestSupport.open(shopIntent);
        final ListView list = ((PullToRefreshListView) store.findViewById(R.id.lv_store_products)).getRefreshableView();
        // header + products + footer: 20 on the first page, then the other 3 of the shop's 23
        assertTrue(listHolds(list, 22));
        assertTrue(visibleTexts(store).contains("棉麻小铺"));
        scrollToEnd(list);
        assertTrue(listHolds(list, 25));
        // A further scroll after the last page asks for more; with nothing left, the end-of-shop
        // footer text appears.
        scrollToEnd(list);
        assertTrue(showsText(store, "没有更多宝贝了，去其它店铺逛逛:）"));

        store.findViewById(R.id.tv_store_contact).performClick();
        Uri chat = shadowOf(store).getNextStartedActivity().getData();
        String qq = chat.getQueryParameter("uin");
        // The contact button picks one of the shop's three service numbers, so any of them is
        // accepted, but the pick must then be stored under the key made from the shop id.
        assertTrue(Arrays.asList("800012301", "800012302", "800012303").contains(qq));
        assertEquals(qq, SettingUtils.getSharedPreferences(store, "s1-serviceQQ", ""));
        // A second click must reuse the stored number rather than pick again.
        store.findViewById(R.id.tv_store_contact).performClick();
        assertEquals(qq, shadowOf(store).getNextStartedActivity().getData().getQueryParameter("uin"));

        store.findViewById(R.id.tv_store_home).performClick();
        Intent home = shadowOf(store).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home button starts MainActivity with the JKJ template extra.
        assertEquals("JKJ", home.getStringExtra("template"));
    }

    /** Status 13 shows the blank-data view; a failure before any data shows the error, whose refresh loads again. */
    @Test
    public void unknownShopShowsBlankDataAndFailureRefreshes() throws Exception {
        // The server answers shop s9 with status 13, so the empty-data text shows instead of a
        // product list.
        assertTrue(showsText(openShop("s9"), "暂无数据"));

        // The network is broken before the screen opens, so the failure comes before any data and
        // the error view shows in place of the list.
        AppTestSupport.breakNetwork();
        Activity store = openShop("s2");
        assertTrue(showsText(store, "网络不给力，请检查网络后刷新"));
        // The server is restored before the refresh click so that the reload can succeed.
        AppTestSupport.server();
        ArrayList<View> refresh = new ArrayList<View>();
        store.findViewById(R.id.store_empty_view).findViewsWithText(refresh, "刷新", View.FIND_VIEWS_WITH_TEXT);
        // the message ("...后刷新") matches too; the button comes last
        refresh.get(refresh.size() - 1).performClick();
        assertTrue(showsText(store, "鞋包馆"));
    }

    private static Activity openShop(String shopId) throws Exception {
        // The started MainActivity only serves as the Context for the explicit intent.
        Intent intent = new Intent(Robolectric.setupActivity(MainActivity.class), StoreActivity.class);
        return AppTestSupport.open(intent.putExtra("shop_id", shopId));
    }

    /** Scrolls to the last product (the footer cannot be selected) and lets the next frames lay the list out. */
    private static void scrollToEnd(ListView list) {
        // getCount includes the header and the footer, so count - 2 is the last product; with 22
        // rows, for example, the header is 0, the products are 1 to 20, the footer is 21 and the
        // selection is 20.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean listHolds(final ListView list, final int rows) throws Exception {
        // The poll lasts up to 5000 ms and returns false on timeout rather than throwing, so the
        // caller's assertTrue reports the failure.
        return idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == rows;
            }
        }, 5000);
    }
}
