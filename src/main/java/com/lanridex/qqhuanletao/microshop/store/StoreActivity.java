/*
 * Shows a shop's header and a paged list of its hot products. process() hands the shop_id extra to
 * StorePresenter and asks for the shop info. When that succeeds, the header and title are filled,
 * the list is cleared and the first product page is requested. Further pages are requested when
 * the list's end comes into view, but only once the shop is known and while no page is in flight;
 * mLoading tracks this across the success, failure and empty callbacks. Tapping a product opens it
 * through its own template, and the bottom buttons go home or contact the seller.
 */
package com.lanridex.qqhuanletao.microshop.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.culiu.core.exception.BaseError;
import com.culiu.core.pulltorefresh.library.PullToRefreshBase;
import com.culiu.core.pulltorefresh.library.PullToRefreshListView;
import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseMVPActivity;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.model.ShopInfo;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.template.Templates;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;
import com.lanridex.qqhuanletao.microshop.store.presenter.StorePresenter;
import com.lanridex.qqhuanletao.search.SearchResultAdapter;

import java.util.ArrayList;

/**
 * 店铺页面：店铺头部（名称、logo）、热卖商品分页列表、联系卖家和回首页。打开时需要 extra "shop_id"。
 */
public class StoreActivity extends BaseMVPActivity<StorePresenter, StorePresenter.StoreUI> implements
        StorePresenter.StoreUI, View.OnClickListener, PullToRefreshBase.OnBackWardPositionVisibleListener {

    public static final String EXTRA_SHOP_ID = "shop_id";

    private PullToRefreshListView mListView;
    private EmptyView mEmptyView;
    private View mHeader;
    /**
     * Null until the shop info arrives; both paging and contacting the seller wait on it.
     */
    private ShopInfo mShopInfo;
    /**
     * Given to the adapter when it is created; every change here is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<Product> mProducts = new ArrayList<Product>();
    private SearchResultAdapter mAdapter;
    /** A product page is on its way; the list end asks for no other until it answers. */
    private boolean mLoading;

    @Override
    protected StorePresenter createPresenter() {
        return new StorePresenter(true, this);
    }

    @Override
    protected StorePresenter.StoreUI getUi() {
        return this;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store;
    }

    @Override
    protected void initViews() {
        mListView = mViewFinder.find(R.id.lv_store_products);
        // Pull-to-refresh is off; only the list's end triggers loading.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mEmptyView = mViewFinder.find(R.id.store_empty_view);
        getPresenter().setEmptyView(mEmptyView);
        ListView list = mListView.getRefreshableView();
        mHeader = LayoutInflater.from(this).inflate(R.layout.store_header, list, false);
        // Header and footer are added as not selectable, and the header shifts product positions
        // by one, which getItemAtPosition below accounts for.
        list.addHeaderView(mHeader, null, false);
        list.addFooterView(getPresenter().getFooterView(), null, false);
        mAdapter = new SearchResultAdapter(this, mProducts);
        list.setAdapter(mAdapter);
        topBarView.setTopBarTitle("店铺");
    }

    @Override
    protected void setViewListener() {
        topBarView.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewFinder.find(R.id.tv_store_home).setOnClickListener(this);
        mViewFinder.find(R.id.tv_store_contact).setOnClickListener(this);
        // Sets when onBackWardPositionVisible below fires.
        mListView.setBackWardPosition(1);
        mListView.setOnBackWardPositionVisibleListener(this);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer are not selectable, so a click that reaches here is on a
                // product row.
                Product product = (Product) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString(Templates.TEMPLATE, product.getTemplate());
                bundle.putString(Templates.TEMPLATE_QUERY, product.getQuery());
                bundle.putString(Templates.TEMPLATE_STATURL, product.getStatUrl());
                TemplateUtils.startTemplate(StoreActivity.this, -1, bundle);
            }
        });
    }

    @Override
    protected void process() {
        // The shop id must be set before requestShopInfo; a missing extra passes null.
        getPresenter().setShopId(getIntent().getStringExtra(EXTRA_SHOP_ID));
        getPresenter().requestShopInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_store_home) {
            getPresenter().goMainPage();
        } else if (mShopInfo != null && mShopInfo.getService_qqs() != null
                && !mShopInfo.getService_qqs().isEmpty()) {
            getPresenter().talkToSeller(mShopInfo.getService_qqs());
        }
    }

    /** The list's end came into view: the next page, once the shop is known. */
    @Override
    public void onBackWardPositionVisible() {
        // No page is requested before the shop info is loaded, so the first page always comes from
        // onRequestSuccess(ShopInfo).
        if (mShopInfo != null) {
            loadProducts();
        }
    }

    private void loadProducts() {
        if (!mLoading) {
            // The flag takes the presenter's return value, so a request the presenter declines
            // leaves mLoading false and the next end-of-list event may try again.
            mLoading = getPresenter().requestHotProductInfo();
        }
    }

    @Override
    public void onRequestSuccess(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
        topBarView.setTopBarTitle(shopInfo.getShop_name());
        ((TextView) mHeader.findViewById(R.id.tv_store_name)).setText(shopInfo.getShop_name());
        CuliuImageLoader.getInstance().display((ImageView) mHeader.findViewById(R.id.iv_store_logo),
                shopInfo.getShop_logo());
        // A reload starts the product list again from its first page.
        mProducts.clear();
        mAdapter.notifyDataSetChanged();
        // Reset before loadProducts; otherwise a page still in flight from before would block the
        // first page of the reload.
        mLoading = false;
        loadProducts();
    }

    @Override
    public void onRequestSuccess(ArrayList<Product> productList) {
        mLoading = false;
        // Pages are appended, so page n lands after pages 1 to n-1; e.g. two pages of 20 give 40
        // rows.
        mProducts.addAll(productList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(BaseError error) {
        // Clearing the flag lets the next time the list end appears retry the page.
        mLoading = false;
    }

    @Override
    public void setEmptyDataView() {
        // An empty reply also ends the load, so a later list-end event can ask again.
        mLoading = false;
        mEmptyView.showEmptyView();
    }
}
