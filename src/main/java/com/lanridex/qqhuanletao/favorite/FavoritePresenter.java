/*
 * Keeps the favourites list and its edit state in step with the server. A first load or a
 * pull-to-refresh asks for page 1, and scrolling near the end asks for mPage. Delete sends the
 * ticked ids through the same request path. Every reply lands in onSuccess or onFailure, and
 * onSuccess treats it as a delete reply only while mDeleting is set. Only one request is in flight
 * at a time, through mRequest. showListState then switches between the empty view and the list
 * with 编辑 enabled.
 */
package com.lanridex.qqhuanletao.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.app.http.error.EmptyViewErrorHandler;
import com.lanridex.qqhuanletao.app.model.Data;
import com.lanridex.qqhuanletao.app.model.Model;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.template.Templates;
import com.lanridex.qqhuanletao.statistic.culiustat.CuliuStatPvHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏：分页加载、下拉刷新、编辑状态下勾选和删除。
 */
public class FavoritePresenter extends BasicTemplatePresenter<FavoritePresenter.FavoriteUI, Model> {

    /**
     * Pages count from 1, and a reply for this page replaces the list instead of appending to it.
     */
    private static final int PAGE_FIRST = 1;

    private final FavoriteUI mUi;
    /**
     * The same list object is handed to ProductAdapter, so the adapter's remove and this class's
     * add and clear work on one shared list.
     */
    private final ArrayList<Product> mList = new ArrayList<Product>();
    private ProductAdapter mAdapter;
    /** The page the next paging request asks for. */
    private int mPage = PAGE_FIRST;
    /**
     * Set from each page reply: true while the page number is below total_page.
     */
    private boolean mHasNext;
    /**
     * Blocks onBackWardPositionVisible from starting a second page load while one is pending.
     */
    private boolean mIsLoading;
    /** Whether a list page has arrived; failures before that show the error view. */
    private boolean mHasData;
    /** Mirrors the screen's 编辑 button: enabled while the list has items. */
    private boolean mEditable;
    /** The products whose delete request is in flight, else null. */
    private ArrayList<Product> mDeleting;
    private Request<?> mRequest;

    public FavoritePresenter(FavoriteUI ui) {
        super(true);
        mUi = ui;
        setLastPageText(R.string.fav_last_page);
    }

    @Override
    public String getDefaultTemplate() {
        return Templates.MYFAVORITE;
    }

    @Override
    public String getDefaultQuery() {
        return favoriteQuery("list", null);
    }

    /**
     * Example: favoriteQuery("delete", "12,34") serialises a map with module favorite, function
     * delete and ids "12,34". HashMap gives no fixed key order in the JSON.
     */
    private static String favoriteQuery(String function, String ids) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("module", "favorite");
        m.put("function", function);
        if (ids != null) {
            m.put("ids", ids);
        }
        return JSON.toJSONString(m);
    }

    public void getFavouriteList() {
        // The progress dialog is shown only for this path; pull-to-refresh relies on the list's
        // own indicator, which onRefreshComplete ends.
        showProgressDialog();
        requestPage(PAGE_FIRST);
    }

    public void onRefreshFavoriteList() {
        requestPage(PAGE_FIRST);
    }

    public void onBackWardPositionVisible() {
        // No paging before the first page has arrived, after the last page, while a load is
        // pending, or while a delete waits, since requestPage would cancel that delete.
        if (mHasData && mHasNext && !mIsLoading && mDeleting == null) {
            showFooterView(true, false);
            requestPage(mPage);
        }
    }

    @Override
    public void onRefreshButtonClick(View view) {
        super.onRefreshButtonClick(view);
        getFavouriteList();
    }

    /** One request at a time: a new one cancels the one in flight. */
    private void requestPage(int page) {
        cancelRequest();
        mIsLoading = true;
        // getQuery supplies the list query; only the page number differs between first load,
        // refresh and paging.
        mRequest = execute(URL.API, Params.getRequestParams(getQuery(), page), Model.class);
    }

    private void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
        }
        mIsLoading = false;
    }

    public void deleteFavorite() {
        // Does nothing when the list was never built, when a delete is already pending, or when
        // nothing is ticked.
        if (mAdapter == null || mDeleting != null || mAdapter.getSelected().isEmpty()) {
            return;
        }
        // Cancels any page load, so the next reply is the delete's; onSuccess recognises it
        // because mDeleting is non-null.
        cancelRequest();
        mDeleting = mAdapter.getSelected();
        StringBuilder ids = new StringBuilder();
        for (Product product : mDeleting) {
            // Example: three ticked products with ids 12, 34 and 56 give "12,34,56".
            ids.append(ids.length() == 0 ? "" : ",").append(product.getProductId());
        }
        showProgressDialog();
        // The ids travel in the query, and the page argument is simply PAGE_FIRST.
        mRequest = execute(URL.API, Params.getRequestParams(favoriteQuery("delete", ids.toString()), PAGE_FIRST),
                Model.class);
    }

    public void changeCheckBoxStatus(boolean show) {
        if (mAdapter != null) {
            mAdapter.setShowCheckBox(show);
        }
    }

    public void selectAllFavorites() {
        if (mAdapter != null) {
            mAdapter.selectAll(true);
        }
    }

    public void cancelAllFavorites() {
        if (mAdapter != null) {
            mAdapter.selectAll(false);
        }
    }

    public void changeDeleteCount() {
        mUi.changeDeleteCount(mAdapter == null ? 0 : mAdapter.getSelected().size());
    }

    /** position counts the list's header rows; in edit mode a tap ticks the item, else opens it. */
    public void onItemClick(int position) {
        // Example: with one header row, position 1 maps to index 0, and position 0, the header, is
        // ignored along with footer positions past the list.
        int index = position - mUi.getHeadViewCount();
        if (index < 0 || index >= mList.size()) {
            return;
        }
        Product product = mList.get(index);
        // mAdapter is non-null here, because mList only gains items in onPageLoaded, the same call
        // that creates the adapter.
        if (mAdapter.isShowCheckBox()) {
            mAdapter.toggle(product);
            changeDeleteCount();
        } else {
            Bundle data = new Bundle();
            data.putString(Templates.TEMPLATE, product.getTemplate());
            data.putString(Templates.TEMPLATE_QUERY, product.getQuery());
            data.putString(Templates.TEMPLATE_STATURL, product.getStatUrl());
            TemplateUtils.startTemplate(getActivity(), -1, data);
        }
    }

    /** Visible list positions include the header rows; only the products among them are reported. */
    public String getCuliuStatPvInfo(int visibleFirstItem, int visibleItemCount) {
        // Example: with one header, first visible 0 and a count of 5, first becomes -1, so the
        // count drops to 4 from index 0.
        int first = visibleFirstItem - mUi.getHeadViewCount();
        if (first < 0) {
            visibleItemCount += first;
            first = 0;
        }
        return CuliuStatPvHelper.genListPvInfo(getKey(), mList, first, visibleItemCount);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public void onSuccess(Model model) {
        // The UI is gone, so the reply is dropped without touching views.
        if (getUi() == null) {
            return;
        }
        dismissProgressDialog();
        mIsLoading = false;
        mUi.onRefreshComplete();
        // A reply counts as good only if the model exists, reports success and carries data.
        boolean ok = model != null && model.isRequestSuccess() && model.getData() != null;
        if (mDeleting != null) {
            onDeleted(ok);
        } else if (ok) {
            onPageLoaded(model.getData());
        } else if (!mHasData && mEmptyView != null) {
            mEmptyView.showErrorView();
        }
    }

    private void onPageLoaded(Data data) {
        // page and total_page are read as numbers, and non-numeric text throws
        // NumberFormatException.
        int page = Integer.parseInt(data.getPage().trim());
        if (page == PAGE_FIRST) {
            mList.clear();
        }
        if (data.getProduct_list() != null) {
            mList.addAll(data.getProduct_list());
        }
        // Example: page "2" of total_page "3" sets mHasNext to true and mPage to 3.
        mHasNext = page < Integer.parseInt(data.getTotal_page().trim());
        mPage = page + 1;
        mHasData = true;
        if (mAdapter == null) {
            // The footer is added once, before setAdapter, which older Android versions require
            // for footers.
            mUi.getListView().addFooterView(getFooterView(), null, false);
            mAdapter = new ProductAdapter(getActivity(), mList);
            mUi.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The last-page footer shows only when no pages remain and the list is not empty.
        showFooterView(false, !mHasNext && !mList.isEmpty());
        showListState();
    }

    private void onDeleted(boolean ok) {
        // mDeleting is cleared first, so the requestPage below and its reply are treated as a
        // normal page load.
        ArrayList<Product> deleted = mDeleting;
        mDeleting = null;
        if (!ok) {
            ToastUtils.showShort(getActivity(), R.string.fav_delete_failed);
            return;
        }
        // Removes the products from the shared mList and drops them from the ticked set.
        mAdapter.remove(deleted);
        changeDeleteCount();
        mUi.resetSeleteAllStatu();
        if (mHasNext) {
            // Later server pages moved up: reload from the first page to stay in step.
            requestPage(PAGE_FIRST);
        } else {
            showFooterView(false, !mList.isEmpty());
            showListState();
        }
    }

    /** An empty list shows the empty view and leaves edit mode; items re-enable 编辑. */
    private void showListState() {
        if (mList.isEmpty()) {
            // mEditable is reset, so the next non-empty list calls changeEditStatus(true) again.
            mEditable = false;
            mAdapter.setShowCheckBox(false);
            mUi.hideDeviderTips();
            mUi.changeToNodataStatus();
            mUi.hideFooterDeleteButton();
            if (mEmptyView != null) {
                mEmptyView.showEmptyView();
                mUi.setEmptyView(mEmptyView);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.showContent();
            }
            mUi.showDeviderTips();
            // changeEditStatus(true) runs only on the change from not editable to editable, not on
            // every page.
            if (!mEditable) {
                mEditable = true;
                mUi.changeEditStatus(true);
            }
        }
    }

    @Override
    public void onFailure(NetWorkError error) {
        if (getUi() == null) {
            return;
        }
        dismissProgressDialog();
        mIsLoading = false;
        // Clearing mDeleting lets later paging and deletes run after a failed delete; the ticked
        // items stay ticked.
        mDeleting = null;
        mUi.onRefreshComplete();
        showFooterView(false, false);
        // Before any data the page shows the error view with its refresh; later only a toast.
        if (!mHasData) {
            ErrorHandlerExecutor.execute(new EmptyViewErrorHandler(getActivity(), mEmptyView), error);
        } else {
            ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(getActivity()), error);
        }
    }

    public interface FavoriteUI extends BaseUI {

        void hideDeviderTips();

        void showDeviderTips();

        ListView getListView();

        void onRefreshComplete();

        void setAdapter(ProductAdapter adapter);

        void changeEditStatus(boolean isEditable);

        void resetSeleteAllStatu();

        int getHeadViewCount();

        void hideFooterDeleteButton();

        void changeToNodataStatus();

        void setEmptyView(FrameLayout mEmptyView);

        void changeDeleteCount(int count);
    }
}
