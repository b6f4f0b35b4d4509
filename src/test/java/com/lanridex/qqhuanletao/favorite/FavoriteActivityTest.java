/*
 * Covers the favourites screen against a server seeded with 25 favourites that arrive 20 per page.
 * The list is a PullToRefreshListView whose HeaderViewListAdapter wraps a ProductAdapter. Row 0 is
 * the Taobao header bar, so a list position is one more than its product index. The tests follow
 * navigation from the personal tab, edit mode with tick and select-all, deletion on the server,
 * paging to the end and the network error view. Helpers poll the wrapped adapter's count for up to
 * 20 s.
 */
package com.lanridex.qqhuanletao.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.culiu.core.pulltorefresh.library.PullToRefreshListView;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.AppTestSupport;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.microshop.productdetail.ProductDetailActivity;
import com.lanridex.qqhuanletao.push.PushStack;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Each test starts with fresh preferences, so a new device id: a new user with the 25 seeded favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void personalCentreOpensFavouritesUnderTheTaobaoBar() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal tab is switched in first, and the short idle lets it settle before its
        // favourites row is clicked.
        main.findViewById(R.id.tab_personal).performClick();
        AppTestSupport.idleFor(100);
        main.findViewById(R.id.rl_my_fav).performClick();
        Activity fav = AppTestSupport.open(AppTestSupport.next(main, FavoriteActivity.class));
        // Only the first page of 20 is loaded, out of the 25 seeded.
        awaitItems(fav, 20);
        List<String> texts = AppTestSupport.visibleTexts(fav);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "我的收藏", "编辑", "淘宝收藏夹", "纯棉圆领短袖T恤", "¥39.00")));

        // The bar is the grandparent of its title view, and the click handler sits on the bar.
        View bar = (View) fav.findViewById(R.id.tv_entry_title).getParent().getParent();
        APP.getInstance().getSettings().setTaobaoFavUrl("http://h5.shop.example/fav");
        bar.performClick();
        assertEquals("http://h5.shop.example/fav", webUrl(fav));
        // A blank URL counts as unset, and the default Taobao favourites page is opened instead.
        APP.getInstance().getSettings().setTaobaoFavUrl(" ");
        bar.performClick();
        assertEquals("http://h5.m.taobao.com/fav/index.htm", webUrl(fav));

        // List position 2 is product index 1 because of the header row, which is why the query
        // names f102.
        list(fav).performItemClick(null, 2, 0);
        Intent detail = AppTestSupport.next(fav, ProductDetailActivity.class);
        assertEquals("CHUCHUITEM", detail.getStringExtra("template"));
        assertTrue(detail.getStringExtra("query").contains("\"product_id\":\"f102\""));

        // Back pops this entry and opens the main screen with template PERSONAL, then finishes.
        PushStack.pushStack("PERSONAL-{}");
        fav.onBackPressed();
        assertEquals("PERSONAL", AppTestSupport.next(fav, MainActivity.class).getStringExtra("template"));
        assertTrue(fav.isFinishing());
    }

    @Test
    public void editTicksSelectsAllAndDeletesOnTheServer() throws Exception {
        final Activity fav = openScreen();
        awaitItems(fav, 20);
        TextView right = (TextView) fav.findViewById(R.id.tv_topbar_right);
        TextView delete = (TextView) fav.findViewById(R.id.tv_delete);
        TextView selectAll = (TextView) fav.findViewById(R.id.tv_selectAll);
        right.performClick();
        assertEquals("完成", right.getText().toString());
        assertTrue(fav.findViewById(R.id.fl_delete).isShown());
        // The checkboxes appear only after the rows are redrawn, hence the short idle.
        AppTestSupport.idleFor(50);
        assertTrue(fav.findViewById(R.id.cb_fav_select).isShown());

        // Rows 1 and 3 are products 0 and 2.
        list(fav).performItemClick(null, 1, 0);
        list(fav).performItemClick(null, 3, 0);
        assertEquals("删除(2)", delete.getText().toString());
        selectAll.performClick();
        // Select-all counts only the 20 loaded items, not the 25 on the server.
        assertEquals("删除(20)", delete.getText().toString());
        assertEquals("取消全选", selectAll.getText().toString());
        selectAll.performClick();
        // With nothing ticked the label drops its count.
        assertEquals("删除", delete.getText().toString());
        assertEquals("全选", selectAll.getText().toString());

        list(fav).performItemClick(null, 1, 0);
        list(fav).performItemClick(null, 3, 0);
        delete.performClick();
        // 23 left on the server: the list reloads its first page without the two deleted items.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With products 0 and 2 deleted, the old products 1 and 3 move up to become the
                // first two items.
                return items(fav) == 20 && "宽松休闲牛仔裤".equals(product(fav, 0).getTitle())
                        && "双肩包学生书包".equals(product(fav, 1).getTitle());
            }
        });
        // The count resets after a delete, because the reload clears the ticks.
        assertEquals("删除", delete.getText().toString());

        right.performClick();
        assertEquals("编辑", right.getText().toString());
        assertFalse(fav.findViewById(R.id.fl_delete).isShown());
        AppTestSupport.idleFor(50);
        assertFalse(fav.findViewById(R.id.cb_fav_select).isShown());
    }

    @Test
    public void deletingEverythingShowsTheEmptyViewAndEditDoesNothing() throws Exception {
        Activity fav = openScreen();
        awaitItems(fav, 20);
        TextView right = (TextView) fav.findViewById(R.id.tv_topbar_right);
        right.performClick();
        fav.findViewById(R.id.tv_selectAll).performClick();
        fav.findViewById(R.id.tv_delete).performClick();
        // Deleting the 20 loaded items leaves 5 on the server, and they load as the new first
        // page.
        awaitItems(fav, 5);
        fav.findViewById(R.id.tv_selectAll).performClick();
        assertEquals("删除(5)", ((TextView) fav.findViewById(R.id.tv_delete)).getText().toString());
        fav.findViewById(R.id.tv_delete).performClick();
        awaitItems(fav, 0);
        assertTrue(AppTestSupport.visibleTexts(fav).contains("暂无数据"));
        // With nothing left, the button stays in its non-edit label.
        assertEquals("编辑", right.getText().toString());
        right.performClick();
        // Edit does nothing on an empty list, so neither the label nor the delete bar changes.
        assertEquals("编辑", right.getText().toString());
        assertFalse(fav.findViewById(R.id.fl_delete).isShown());
    }

    @Test
    public void pagesUntilTheServerHasNoMore() throws Exception {
        final Activity fav = openScreen();
        awaitItems(fav, 20);
        // Row 0 is the Taobao bar: the stats name the products among the visible rows.
        assertEquals("type=pv&key=MYFAVORITE&first=0&items=[\"fav=f101\",\"fav=f102\"]", URLDecoder.decode(
                ((FavoriteActivity) fav).getPresenter().getCuliuStatPvInfo(0, 3), "UTF-8"));
        ListView list = list(fav);
        list.setSelection(list.getCount() - 2); // the last product: the footer is not selectable
        // Selecting the last product loads the second page: 20 + 5 = 25.
        awaitItems(fav, 25);
        assertEquals("纯色棉袜五双装", product(fav, 24).getTitle());
        list.setSelection(list.getCount() - 2);
        // A second try at the end gets the "no more" footer instead of a request.
        assertTrue(AppTestSupport.showsText(fav, "没有更多收藏了"));
        AppTestSupport.idleFor(500);
        // After 500 ms the count is still 25, so nothing further was appended.
        assertEquals(25, items(fav));
    }

    @Test
    public void networkErrorShowsTheErrorViewWhoseRefreshLoads() throws Exception {
        AppTestSupport.breakNetwork();
        Activity fav;
        try {
            fav = openScreen();
            // The screen is opened while the network is broken, so its first load shows the error
            // view; the server is restored in finally.
            assertTrue(AppTestSupport.showsText(fav, "网络不给力，请检查网络后刷新"));
        } finally {
            AppTestSupport.server();
        }
        ArrayList<View> refresh = new ArrayList<View>();
        // Text search matches substrings and ignores case, so the loop below keeps only views
        // whose text is exactly the refresh label.
        fav.getWindow().getDecorView().findViewsWithText(refresh, "刷新", View.FIND_VIEWS_WITH_TEXT);
        for (View view : refresh) {
            if ("刷新".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        awaitItems(fav, 20);
        // The refresh label disappears once the reload succeeds.
        assertFalse(AppTestSupport.visibleTexts(fav).contains("刷新"));
    }

    private static Activity openScreen() throws Exception {
        return AppTestSupport.open(new Intent(CuliuApplication.getContext(), FavoriteActivity.class));
    }

    private static String webUrl(Activity fav) throws Exception {
        return ((WebViewParams) AppTestSupport.next(fav, MyWebViewActivity.class).getSerializableExtra("params")).getUrl();
    }

    private static ListView list(Activity fav) {
        return ((PullToRefreshListView) fav.findViewById(R.id.lv_fav_list)).getRefreshableView();
    }

    private static ProductAdapter adapter(Activity fav) {
        // The list wraps its adapter because of the header and footer; before the first load there
        // is no adapter, and this returns null.
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list(fav).getAdapter();
        return wrapper == null ? null : (ProductAdapter) wrapper.getWrappedAdapter();
    }

    private static int items(Activity fav) {
        // -1 marks "no adapter yet", so a wait for 0 items is not met before anything has loaded.
        return adapter(fav) == null ? -1 : adapter(fav).getCount();
    }

    private static Product product(Activity fav, int index) {
        return adapter(fav).getItem(index);
    }

    private static void awaitItems(final Activity fav, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(fav) == count;
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 s and fails the test if the condition never holds.
        assertTrue(AppTestSupport.idleUntil(condition, 20000));
    }
}
