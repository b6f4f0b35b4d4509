/*
 * Runs a paged product search and shows the results through a list adapter. The five sort methods
 * start a fresh search at page one, remember the sort, query and keyword, and post a request
 * through Http with this presenter as both success and failure listener. onSuccess either hands
 * the search to another template, when the server names one, or appends the page's products to the
 * shared list and works out the next page. onBackWardPositionVisible loads that next page while
 * nothing is loading and more pages remain, and onRefreshButtonClick asks for page one again. init
 * must have set the view before the first products arrive, because that is when the adapter is
 * handed to it.
 */
package com.lanridex.qqhuanletao.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.http.Http;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.error.EmptyViewErrorHandler;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.model.SearchKeyworkResponse;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.app.utils.PixelUtil;
import com.lanridex.qqhuanletao.statistic.culiustat.CuliuStatPvHelper;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultPresenter extends BasicTemplatePresenter<ISearchResultUI, SearchKeyworkResponse> {

    private ISearchResultUI mView = null;

    private SearchResultAdapter mAdapter = null;

    /**
     * Set only by init; callers check it through isInited before using the presenter.
     */
    private boolean mIsInited = false;
    private final static int PAGE_FIRST = 1;

    private String mCurrentSort = null;
    
    private String mCurrentQuery = null;

    private ArrayList<Product> mProductList = null;

    /**
     * The next page to request. Each request sets it to its own page, and after each successful
     * response it becomes the server's page plus one, so a reply for page 2 sets it to 3.
     */
    private int mLoadingPage = PAGE_FIRST;

    /**
     * Blocks a second next-page load while one is pending. It is set in onBackWardPositionVisible
     * and cleared by both onSuccess and onFailure.
     */
    private boolean mIsLoading = false;
    /**
     * Set to true by every request and then replaced by the server's hasNext, so paging continues
     * until a response says there is no more.
     */
    private boolean mHasNextPage;

    private String mSearchString = null;

    private SearchKeyworkResponse mResponse = null;

    /**
     * The request in flight. requestData cancels it before posting a new one, so a reply for an
     * older sort or page is not delivered on top of the newer one.
     */
    private Request<?> mCurrentRequest = null;

    private String mCurrentRequestParams = null;
    
    /**
     * Set by defaultEnterFavcountTab and used by the next successful list response, which logs one
     * event and clears the flag.
     */
    boolean mDefaultEnterFavcountTab = false;

    public SearchResultPresenter() {
        super(true);
    }

    public void init(ISearchResultUI view) {
        mView = view;
        mIsInited = true;
        setLastPageText(R.string.search_loading_last_page_tip);
    }

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Each of these five entry points starts a new search at page one and differs only in the sort
     * key sent to the server.
     */
    public void requestOrderByPriceDesc(String q, String keyword) {
        requestOrder("price_desc", PAGE_FIRST, q, keyword);
    }

    public void requestOrderByPriceAsc(String q, String keyword) {
        requestOrder("price_asc", PAGE_FIRST, q, keyword);
    }

    public void requestOrderByFavcount(String q, String keyword) {
        requestOrder("favcount_desc", PAGE_FIRST, q, keyword);
    }

    public void requestOrderBySoldQuantity(String q, String keyword) {
        requestOrder("soldQuantity_desc", PAGE_FIRST, q, keyword);
    }

    public void requestOrderByAddtime(String q, String keyword) {
        requestOrder("addtime_desc", PAGE_FIRST, q, keyword);
    }

    private void requestOrder(String order, int page, String q, String keyword) {

        // On page one the old products are removed and the adapter is notified, so the previous
        // results disappear before the new ones arrive. Later pages keep them.
        if (page == PAGE_FIRST && mProductList != null) {
            mProductList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (page == PAGE_FIRST) {
            // Only a new search shows the blocking progress dialog. Later pages use the footer
            // instead.
            showProgressDialog();
        }

        // Remembered so that later pages and refresh use the same sort, query and keyword.
        mCurrentSort = order;
        mCurrentQuery = q;
        mSearchString = keyword;
        requestData(mCurrentSort, page, q, keyword);
    }

    private void requestData(String order, int page, String q, String keyword) {
        // The footer's loading state is shown only while appending a later page.
        if (page != PAGE_FIRST) {
            showFooterView(true, false);
        } else {
            showFooterView(false, false);
        }
        mHasNextPage = true;
        // Records the page being requested so that handleProductList knows whether to clear the
        // list (page one) or append to it.
        mLoadingPage = page;
        onPreExecute();
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
            mCurrentRequest = null;
        }
        // An empty q falls back to the default search/keyword JSON from getDefaultQuery.
        mCurrentRequestParams = Params.getSearchRequstParams(TextUtils.isEmpty(q)?getDefaultQuery():q , order, page, keyword);
        mCurrentRequest = Http.getInstance().post(mCurrentRequestParams, SearchKeyworkResponse.class, this, this);
    }

    /**
     * The first response creates the adapter over the received list object itself, so mProductList
     * and the adapter share one list. Later responses are appended to it, or replace it after
     * clearing when the page is one, and the adapter is then notified.
     */
    private void handleProductList(ArrayList<Product> list) {
        if (mLoadingPage == PAGE_FIRST && mProductList != null) {
            mProductList.clear();
        }

        if (mAdapter == null) {
            mProductList = list;
            mAdapter = new SearchResultAdapter(getActivity(), list);
            mView.setAdapter(mAdapter);
        } else {
            if (mProductList == null) {
                mProductList = list;
            } else if (list != null) {
                mProductList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the list nears its end. Offline, it only shows a toast. Otherwise it requests
     * mLoadingPage with the remembered sort, query and keyword, so after a reply for page 2 it
     * asks for page 3.
     */
    public void onBackWardPositionVisible() {
        if (!NetworkUtils.isConnected(CuliuApplication.getContext()) && getActivity() != null) {
            ToastUtils.showShort(getActivity(), R.string.toast_no_network);
        } else {
            if (!mIsLoading && mHasNextPage) {
                mIsLoading = true;
                requestOrder(mCurrentSort, mLoadingPage, mCurrentQuery, mSearchString);
            }
        }
    }
    
    @Override
    public String getDefaultQuery() {
        // Builds a JSON object holding module=search and function=keyword, which is sent whenever
        // the caller gives no query.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("module", "search");
        requestParams.put("function", "keyword");
        return JSON.toJSONString(requestParams);
    }
    
    @Override
    public String getDefaultTemplate() {
        return "SEARCH";
    }

    @Override
    protected void onPreExecute() {
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
    }

    public void onItemClick(int position) {
        // The bounds check keeps stale click positions from reaching get. A valid product opens
        // its own template with its query and stat URL.
        if (mProductList != null && position >= 0 && position < mProductList.size()) {
            if (position >= 0 && mProductList != null && position < mProductList.size()) {
                Product product = mProductList.get(position);
                if (product != null) {
                    Bundle data = new Bundle();
                    data.putString("template", product.getTemplate());
                    data.putString("query", product.getQuery());
                    data.putString("statUrl", product.getStatUrl());
                    TemplateUtils.startTemplate(getActivity(), -1, data);
                    umengStatClick(CuliuApplication.getContext());
                }
            }
        }
    }

    private void umengStatClick(Context context) {
        UmengStat.onEvent(context, "total_buy_search");// 搜索结果页进入总的购买次数统计
        UmengStat.onEvent(context, "total_buy" + UmengStat.getSexName(context));
        UmengStat.onEvent(context, "total_buy");
    }

    public String getCuliuStatPvInfo(int pageNo, int pageSize) {
        // Builds list page-view info from the current ad key and the products shown so far.
        return CuliuStatPvHelper.genListPvInfo(getKey(), mProductList, pageNo, pageSize);
    }
    
    public void defaultEnterFavcountTab() {
        mDefaultEnterFavcountTab = true;
    }

    @Override
    public void onSuccess(SearchKeyworkResponse response) {
        // Runs first on every reply, even on one that redirects, so the dialog, the loading flag
        // and the footer never stay in the loading state.
        dismissProgressDialog();
        mIsLoading = false;
        showFooterView(false, false);

        boolean hasOpenedWebView = false;
        if (response != null && response.getData() != null && response.isRequestSuccess()) {
            boolean isOpenWebView = false;
            String template = response.getData().getTemplate();
            DebugLog.w("yedr", "template-->" + template + "; query-->" + response.getData().getQuery());
            
            // A non-empty template other than SEARCH means the server wants another screen. That
            // template is started, a SearchEvent asks the search UI to switch back to its default
            // state, and the response is neither stored nor listed. Without an activity, the
            // response falls through to normal handling.
            if (!CuliuUtils.isEmpty(template) && !"SEARCH".equals(template)) {
                isOpenWebView = true;
            }
            if (isOpenWebView) {
                if (getActivity() != null) {
                    response.getData().getQuery();
                    Bundle data = new Bundle();
                    data.putString("template", template);
                    data.putString("query", response.getData().getQuery());
                    TemplateUtils.startTemplate(getActivity(), -1, data);
                    SearchEvent event = new SearchEvent();
                    event.setSwitchSearchDefaultUI(true);
                    EventBus.getDefault().post(event);
                    hasOpenedWebView = true;
                } 
            }
        }
        
        // 如果开了webview界面那么就不去刷新
        if (!hasOpenedWebView) {
            // Stored so that onFailure can tell whether a good result is already on screen.
            mResponse = response;
            if (mResponse != null && mResponse.getData() != null && mResponse.isRequestSuccess()) {

                handleProductList(mResponse.getData().getProductList());

                // The next page is taken from the page the server actually returned, plus one.
                mLoadingPage = mResponse.getData().getPage() + 1;
                mHasNextPage = mResponse.getData().hasNext();
                // The footer switches to its last-page text once hasNext is false.
                showFooterView(false, !mHasNextPage);
                setKey(response.getData().getAdKey());
                
                // 淘宝网页上的footer
                if(mFooterLastPageView!=null && !mHasNextPage) {
                    if(APP.getInstance().getSettings()!=null && !TextUtils.isEmpty(APP.getInstance().getSettings().getSearchUrl())) {
                        mFooterLastPageView.setTextColor(APP.getInstance().getResources().getColor(R.color.color_pink));
                        mFooterLastPageView.setText(APP.getInstance().getString(R.string.search_footer_text));
                        mFooterLastPageView.setCompoundDrawablesWithIntrinsicBounds(null, null, APP.getInstance().getDrawable(R.drawable.icon_pink_arrow), null);
                        mFooterLastPageView.setPadding(mFooterLastPageView.getPaddingLeft(), mFooterLastPageView.getPaddingTop(), PixelUtil.dip2px(8.0F), mFooterLastPageView.getPaddingBottom());
                        mFooterLastPageView.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                toTaobaoPage();
                            }
                        });
                    }
                }
                
                if(mDefaultEnterFavcountTab) { //搜索页面默认进入favcount tab
                    UmengStat.onEvent(getActivity(), "search_list_default");
                    mDefaultEnterFavcountTab = false;
                }
            } else {
                // A missing or unsuccessful response replaces the list with the empty view.
                if (mEmptyView != null) {
                    mEmptyView.showEmptyView();
                }
            }
        }
    }

    /**
     * 去淘宝网页搜索
     */
    public void toTaobaoPage() {
        // Works only when hosted by SearchActivity. The URL is the configured search URL followed
        // by the UTF-8 URL-encoded search text. Any exception, such as one from missing settings
        // or text, is logged rather than thrown.
        if(getActivity() != null && getActivity() instanceof SearchActivity) {
            try {
                String searchText = ((SearchActivity)getActivity()).getSearchText();
                Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                WebViewParams params = new WebViewParams();
                params.setUrl(APP.getInstance().getSettings().getSearchUrl() + URLEncoder.encode(searchText, "UTF-8"));
                params.setTitle(searchText);
                intent.putExtra("params", params);
                getActivity().startActivity(intent);
            } catch(Exception e) {
                DebugLog.e("from search result open webview crash:", e);
            }
        }
    }

    @Override
    public void onFailure(NetWorkError error) {
        dismissProgressDialog();
        mIsLoading = false;
        // The error screen is shown only when no successful response is held, so a failed later
        // page leaves the existing list visible.
        if ((mResponse == null || mResponse.getData() == null || !mResponse.isRequestSuccess())) {
            ErrorHandlerExecutor.execute(new EmptyViewErrorHandler(getActivity(), mEmptyView), error);
        }
    }

    @Override
    public void onRefreshButtonClick(View v) {
        super.onRefreshButtonClick(v);

        // Goes through requestData rather than requestOrder, so there is no up-front clear and no
        // dialog. Because mLoadingPage becomes 1, handleProductList still clears the old products
        // when the reply arrives.
        requestData(mCurrentSort, PAGE_FIRST, mCurrentQuery, mSearchString);
    }

}
