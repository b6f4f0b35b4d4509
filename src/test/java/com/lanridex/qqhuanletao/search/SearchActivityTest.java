/*
 * Drives SearchActivity in Robolectric, started the way TemplateUtils starts it from a SEARCH
 * template bundle. Typing fetches suggestions and a search fills a paged result list. Sort tabs
 * reload page one, and reaching the list end loads the next page. A keyword that belongs to
 * another template opens that screen, and a failed search offers a refresh. Every check waits
 * through await, which idles the app for up to ten seconds and reports the shown titles and texts
 * when it times out. Expected orders are worked out from search.json by expected, so results are
 * compared with the catalogue file rather than with fixed lists.
 */
package com.lanridex.qqhuanletao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.dressing.PictureSelectActivity;
import com.lanridex.qqhuanletao.microshop.productdetail.ProductDetailActivity;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

import standin.ShopPageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/** The search screen as the 首页 banner opens it, against the stand-in server's catalogue (search.json). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void openFromTemplate() throws Exception {
        AppTestSupport.server();
        Bundle banner = new Bundle();
        banner.putString("template", "SEARCH");
        banner.putString("query", "{\"module\":\"search\",\"function\":\"keyword\"}");
        TemplateUtils.startTemplate(RuntimeEnvironment.getApplication(), -1, banner);
        // Robolectric records started activities but does not launch them. The intent is taken
        // from the application's shadow so that the activity gets exactly the extras the template
        // code produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the views can be found and clicked as
        // soon as this returns.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        search = controller.get();
    }

    @After
    public void close() {
        // Resets the search URL that sortTabsReloadPageOneAndTheEndLoadsTheNextPage sets. Without
        // this, the other tests would get the external-search footer instead of the plain end
        // text.
        APP.getInstance().getSettings().setSearchUrl(null);
        controller.destroy();
    }

    @Test
    public void typedWordSuggestsAndTappedSuggestionShowsProductsThatOpen() throws Exception {
        final ListView suggest = (ListView) search.findViewById(R.id.searchSuggestListView);
        // the box cleared while the request is pending stays without suggestions
        type("连衣");
        type("");
        // Half a second of idle time lets the pending "连衣" request answer. The count stays 0 only
        // if that late answer is dropped because the box is now empty.
        AppTestSupport.idleFor(500);
        assertEquals(0, count(suggest.getAdapter()));
        type("连衣");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // "连衣" matches five suggestions. The three checked on the next line are only a
                // subset of them.
                return count(suggest.getAdapter()) == 5;
            }
        });
        assertTrue(AppTestSupport.visibleTexts(search).containsAll(Arrays.asList("连衣裙", "碎花连衣裙", "长袖连衣裙")));
        type("  ");
        // No await here: whitespace-only input must clear and hide the suggestions at once,
        // without a request.
        assertEquals(0, count(suggest.getAdapter()));
        assertFalse(suggest.isShown());
        type("碎花");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return count(suggest.getAdapter()) == 1;
            }
        });
        // Taps position 0 without a row view; for "碎花" that is the single suggestion.
        suggest.performItemClick(null, 0, 0);
        awaitTitles(Arrays.asList("碎花连衣裙"));
        // A tapped suggestion runs a search. It writes itself into the box, hides the suggestions
        // and selects the favcount tab as the default sort.
        assertEquals("碎花连衣裙", search.getSearchText());
        assertFalse(suggest.isShown());
        assertTrue(search.findViewById(R.id.search_sort_favcount).isSelected());
        assertTrue(AppTestSupport.visibleTexts(search).containsAll(Arrays.asList("碎花连衣裙", "¥204.00")));
        // The shown rows reach the stats host as a page-view line.
        String pv = "type=pv&key=" + URLEncoder.encode("search_碎花连衣裙", "UTF-8") + "&first=0&items="
                + URLEncoder.encode("[\"product=q001\"]", "UTF-8");
        // The expected line is URL-encoded as UTF-8: the key is "search_" plus the keyword,
        // first=0 is the first shown row, and items is a JSON array with one "product=q001" entry
        // per shown row.
        await(() -> ShopPageApi.STATS.contains(pv));
        // findViewById returns the first result row's image. The wait passes only once the
        // download has put a bitmap into it.
        final ImageView image = (ImageView) search.findViewById(R.id.search_item_image);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable;
            }
        });

        // Tapping the first result opens the product detail template, and the product id is
        // carried inside the query JSON.
        list().performItemClick(null, 0, 0);
        Intent detail = AppTestSupport.next(search, ProductDetailActivity.class);
        assertEquals("CHUCHUITEM", detail.getStringExtra("template"));
        assertEquals("q001", JSON.parseObject(detail.getStringExtra("query")).getString("product_id"));
    }

    @Test
    public void sortTabsReloadPageOneAndTheEndLoadsTheNextPage() throws Exception {
        searchFor("连衣裙");
        // The default sort is favcount, descending; page 1 holds the first 20 matches.
        awaitTitles(expected("favcount", false).subList(0, 20));
        // A second tap on the price tab flips it from ascending to descending. tab() also checks
        // that the tapped tab becomes selected.
        tab(R.id.search_sort_price, "price", true);
        tab(R.id.search_sort_price, "price", false);
        tab(R.id.search_sort_addtime, "addtime", false);
        // Once another tab is chosen, the price tab no longer shows its descending label "价格↓".
        assertFalse(AppTestSupport.visibleTexts(search).contains("价格↓"));

        // Page 2 brings the list to every match in addtime order. A further end with nothing left
        // shows the no-more text.
        toEnd();
        awaitTitles(expected("addtime", false));
        toEnd();
        awaitText("没有更多宝贝了");

        // With a search URL set, the end of the last page offers an external search instead of the
        // plain no-more text.
        APP.getInstance().getSettings().setSearchUrl("http://s.shop.example/search?q=");
        // the end of the list asked for before the new sort's page 1 has come is page 1 again
        search.findViewById(R.id.search_sort_favcount).performClick();
        search.getPresenter().onBackWardPositionVisible();
        // Exactly the first 20 favcount titles shows that the early end request neither appended
        // an old-sort page nor a second new-sort page.
        awaitTitles(expected("favcount", false).subList(0, 20));
        toEnd();
        awaitTitles(expected("favcount", false));
        toEnd();
        awaitText("去淘宝搜索更多宝贝");
        click("去淘宝搜索更多宝贝");
        WebViewParams params = (WebViewParams) AppTestSupport.next(search, MyWebViewActivity.class).getSerializableExtra("params");
        // The web page gets the configured URL with the keyword URL-encoded as UTF-8 appended to
        // it.
        assertEquals("http://s.shop.example/search?q=" + URLEncoder.encode("连衣裙", "UTF-8"), params.getUrl());
    }

    @Test
    public void keywordOfAnotherTemplateOpensItAndResetsTheScreen() throws Exception {
        searchFor("连衣裙");
        awaitTitles(expected("favcount", false).subList(0, 20));
        // "试衣" is a keyword of the DRESSING template, so searching it leaves this screen for
        // PictureSelectActivity.
        searchFor("试衣");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !search.findViewById(R.id.search_result_layout).isShown();
            }
        });
        Intent dressing = AppTestSupport.next(search, PictureSelectActivity.class);
        assertEquals("DRESSING", dressing.getStringExtra("template"));
        assertEquals("dressing", JSON.parseObject(dressing.getStringExtra("query")).getString("module"));
        // The screen is reset after handing off: the box is empty, and both the results and the
        // suggestions are hidden.
        assertEquals("", search.getSearchText());
        assertFalse(search.findViewById(R.id.search_result_layout).isShown());
        assertFalse(search.findViewById(R.id.search_suggest_container).isShown());
    }

    @Test
    public void errorViewRefreshRepeatsTheSearchAndPagingOfflineOnlyToasts() throws Exception {
        AppTestSupport.breakNetwork();
        try {
            searchFor("连衣裙");
            awaitText("网络不给力，请检查网络后刷新");
        } finally {
            AppTestSupport.server();
        }
        // The error view's refresh button repeats the same keyword and sort, which the 20 expected
        // titles confirm.
        click("刷新");
        awaitTitles(expected("favcount", false).subList(0, 20));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline. Only paging is tried after this.
        shadowOf(manager).setActiveNetworkInfo(null);
        toEnd();
        AppTestSupport.idleFor(500);
        assertEquals(search.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        // Offline paging only toasts: no page is appended, so the list keeps its 20 rows.
        assertEquals(20, titles().size());
    }

    /**
     * setText fires the box's text watchers just as typing would, which is what triggers
     * suggestion requests.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
    }

    /** Shows the last product row (the footer after it is not selectable). */
    private void toEnd() {
        // getCount includes the footer. With 20 products plus the footer it returns 21, so the
        // selection is 19, the last product row.
        list().setSelection(list().getCount() - 2);
    }

    private void searchFor(String keyword) {
        type(keyword);
        search.findViewById(R.id.search_button).performClick();
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<View>();
        // findViewsWithText matches any text that contains the given one, ignoring case. The
        // exact-equality check below keeps only whole matches, and every such view is clicked.
        search.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

    /** Taps a sort tab and waits for page 1 in the catalogue's order of that field. */
    private void tab(int id, String field, boolean ascending) throws Exception {
        // The tap is followed by the selection check, so a tab that ignores clicks fails here
        // rather than at the wait.
        search.findViewById(id).performClick();
        assertTrue(search.findViewById(id).isSelected());
        awaitTitles(expected(field, ascending).subList(0, 20));
    }

    /** Titles of the catalogue's products holding 连衣裙, in the order of the field. */
    private static List<String> expected(final String field, boolean ascending) throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        String text = new String(Files.readAllBytes(Paths.get("stubs/standin/search.json")), StandardCharsets.UTF_8);
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (Object item : JSON.parseObject(text).getJSONArray("products")) {
            if (((JSONObject) item).getString("title").contains("连衣裙")) {
                products.add((JSONObject) item);
            }
        }
        // fastjson's getDoubleValue gives 0 for a missing field. reversed() turns the ascending
        // order into descending, and List.sort is stable, so equal values keep their order in the
        // file.
        Comparator<JSONObject> order = Comparator.comparingDouble(product -> product.getDoubleValue(field));
        products.sort(ascending ? order : order.reversed());
        List<String> titles = new ArrayList<String>();
        for (JSONObject product : products) {
            titles.add(product.getString("title"));
        }
        return titles;
    }

    private ListView list() {
        return (ListView) search.findViewById(R.id.search_result_list);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        // The outer adapter is indexed with the wrapped adapter's count. The footer row is left
        // out, and positions line up while the list has no header views.
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < count(adapter); i++) {
            titles.add(((Product) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Rows of an adapter, without the list footer. */
    private static int count(ListAdapter adapter) {
        // The result list wraps its adapter to add the footer, so the wrapped adapter's count is
        // the number of products. The suggestion list may not be wrapped at all.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet counts as empty rather than failing.
        return adapter == null ? 0 : adapter.getCount();
    }

    private void awaitTitles(final List<String> titles) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return titles().equals(titles);
            }
        });
    }

    private void awaitText(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppTestSupport.visibleTexts(search).contains(text);
            }
        });
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // The condition is polled while the app idles for up to 10000. On timeout the titles and
        // visible texts are printed to show what the screen held instead.
        if (!AppTestSupport.idleUntil(condition, 10000)) {
            throw new AssertionError("timed out; shown: " + titles() + " " + AppTestSupport.visibleTexts(search));
        }
    }
}
