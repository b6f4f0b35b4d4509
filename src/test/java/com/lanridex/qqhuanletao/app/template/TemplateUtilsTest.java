/*
 * Tests the template router. Each field of Templates that carries a TemplateClass annotation is
 * fed, by its own name, through TemplateUtils.startTemplate from a live main screen. The test then
 * checks which activity starts and that the query extra is passed on unchanged. Each bundle's
 * statUrl is collected and later awaited in ShopPageApi.STATS. Empty or unknown names, and a
 * request code from a non-activity context, must open nothing and report nothing. The second test
 * drives the back key through PushStack, whose entries take the form "TEMPLATE-queryJson".
 */
package com.lanridex.qqhuanletao.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.account.SettingsActivity;
import com.lanridex.qqhuanletao.account.UserInfoActivity;
import com.lanridex.qqhuanletao.brand.BrandInsidePageActivity;
import com.lanridex.qqhuanletao.buy.detail.SpecialDetailActivity;
import com.lanridex.qqhuanletao.categorynew.CategoryDetailActivity;
import com.lanridex.qqhuanletao.categorynew.KeywordDetailActivity;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.microshop.coupon.CouponActivity;
import com.lanridex.qqhuanletao.microshop.goodscart.GoodsCartListActivity;
import com.lanridex.qqhuanletao.microshop.orderlist.OrderListActivity;
import com.lanridex.qqhuanletao.microshop.productdetail.ProductDetailActivity;
import com.lanridex.qqhuanletao.push.PushStack;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ShopPageApi;

@RunWith(RobolectricTestRunner.class)
public class TemplateUtilsTest {

    /** Every template opens its activity with the bundle and reports its statUrl; the target-only pages show their titles. */
    @Test
    public void everyTemplateOpensItsActivityAndReportsItsStat() throws Exception {
        // Set up before MainActivity is built, because the stat wait at the end relies on requests
        // getting through.
        AppTestSupport.server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only these target classes are opened and checked for a visible title; every other
        // template is only checked for routing.
        Map<Class<?>, Integer> titles = new HashMap<Class<?>, Integer>();
        titles.put(OrderListActivity.class, R.string.title_order_list);
        titles.put(GoodsCartListActivity.class, R.string.title_goods_cart);
        titles.put(SettingsActivity.class, R.string.title_settings);
        titles.put(BrandInsidePageActivity.class, R.string.title_brand);
        titles.put(SpecialDetailActivity.class, R.string.title_special);
        titles.put(CategoryDetailActivity.class, R.string.title_category);
        titles.put(KeywordDetailActivity.class, R.string.title_keyword);
        final List<String> stats = new ArrayList<String>();
        // The field name itself is the template string, so renaming a Templates field changes the
        // key that routes to it; fields without the annotation are skipped.
        for (Field field : Templates.class.getDeclaredFields()) {
            TemplateClass target = field.getAnnotation(TemplateClass.class);
            if (target == null) {
                continue;
            }
            // A request code of -1 means a plain start; compare the request code 5 case at the
            // end.
            TemplateUtils.startTemplate(main, -1, bundle(field.getName(), "t=" + field.getName()));
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only its
            // own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(field.getName(), target.template().getName(), started.getComponent().getClassName());
            // Every bundle carries "{}" as its query, so this proves the query is copied through
            // rather than rebuilt.
            assertEquals("{}", started.getStringExtra(Templates.TEMPLATE_QUERY));
            stats.add("t=" + field.getName());
            if (titles.containsKey(target.template())) {
                assertTitle(AppTestSupport.open(started), titles.get(target.template()));
            }
        }
        // Guards the stat wait below: if reflection found no annotated fields, containsAll on an
        // empty list would pass trivially.
        assertTrue(stats.contains("t=MYORDER"));
        // Reports arrive asynchronously. containsAll ignores their order and any extra entries,
        // and the wait gives up after 5000 ms.
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShopPageApi.STATS.containsAll(stats);
            }
        }, 5000));
        // These two screens are opened directly by intent, not through a template.
        assertTitle(AppTestSupport.open(new Intent(main, CouponActivity.class)), R.string.title_coupon);
        assertTitle(AppTestSupport.open(new Intent(main, UserInfoActivity.class)), R.string.title_user_info);

        // an empty or unknown template, or a request code without an activity, opens nothing
        TemplateUtils.startTemplate(main, -1, bundle("", "t=empty"));
        TemplateUtils.startTemplate(main, -1, bundle("NOPE", "t=NOPE"));
        // A single null check covers both calls above, because any start by either call would
        // still be queued here.
        assertNull(shadowOf(main).getNextStartedActivity());
        // An application context with request code 3 cannot start for a result, so nothing may be
        // started from the application either.
        TemplateUtils.startTemplate(RuntimeEnvironment.getApplication(), 3, bundle("WEB", "t=app"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Gives any stray report 500 ms to arrive before asserting that it is absent.
        AppTestSupport.idleFor(500);
        assertFalse(ShopPageApi.STATS.contains("t=NOPE") || ShopPageApi.STATS.contains("t=app"));

        // with a request code the page opens for a result, in the caller's task
        TemplateUtils.startTemplate(main, 5, bundle("MYFAVORITE", "t=result"));
        // A non-negative request code routes through startActivityForResult, so the start shows up
        // in the for-result queue with the same code.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, forResult.requestCode);
        // NEW_TASK must be clear, or the result would not come back to the calling screen.
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Back opens the page the push stack names and finishes; with the stack empty it is not handled. */
    @Test
    public void onKeyBackOpensThePushedPage() throws Exception {
        WebViewParams params = new WebViewParams();
        params.setUrl("http://h5.shop.example/help.html");
        params.setTitle("帮助中心");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class);
        Activity web = AppTestSupport.open(intent.putExtra("params", params));
        // The text before the first dash names the template and the rest is its query; the
        // assertions below show the JSON query extracted intact.
        PushStack.pushStack("CHUCHUITEM-{\"product_id\":\"f-102\",\"shop_id\":\"s1\"}");
        web.onBackPressed();
        Intent back = shadowOf(web).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("{\"product_id\":\"f-102\",\"shop_id\":\"s1\"}", back.getStringExtra(Templates.TEMPLATE_QUERY));
        assertTrue(web.isFinishing());
        // Handling back pops the entry, so the stack is empty afterwards.
        assertTrue(PushStack.isEmpty());
        // With nothing pushed, onKeyBack returns false and leaves back to the default handling.
        assertFalse(TemplateUtils.onKeyBack(web));
    }

    /**
     * Builds the three keys the router reads; the query is always "{}".
     */
    private static Bundle bundle(String template, String statUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(Templates.TEMPLATE, template);
        bundle.putString(Templates.TEMPLATE_QUERY, "{}");
        bundle.putString(Templates.TEMPLATE_STATURL, statUrl);
        return bundle;
    }

    /**
     * Compares against the resolved string for the current locale rather than a literal.
     */
    private static void assertTitle(Activity page, int title) {
        assertTrue(AppTestSupport.visibleTexts(page).contains(page.getString(title)));
    }
}
