/*
 * Fetches keyword suggestions for the search box text, shows them through the view's adapter, and
 * turns a picked suggestion into a SearchEvent on EventBus. Each non-blank text cancels the
 * pending request and posts a new one, and blank text cancels it and clears the list. onSuccess
 * always clears first and then builds a new adapter over the server's list, which onItemClick
 * reads as well.
 */
package com.lanridex.qqhuanletao.search;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.lanridex.qqhuanletao.app.http.Http;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.app.model.SearchHotKeywordResponse;
import com.lanridex.qqhuanletao.app.presenter.BasicNetworkPresenter;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSuggestPresenter extends BasicNetworkPresenter<ISearchSuggestUI, SearchHotKeywordResponse> {

    private ISearchSuggestUI mView = null;

    /**
     * The last text that was requested. Blank input sets it to null, and onSuccess then drops any
     * reply.
     */
    private String mCurrentQ = "";

    /**
     * The same list object the adapter shows, so clearing it in reset also empties the displayed
     * rows.
     */
    private ArrayList<String> mKeywordList = null;

    private SearchSuggestAdapter mAdapter = null;

    private Request<?> mCurrentRequest = null;

    public SearchSuggestPresenter() {
        super(true);
    }

    public void init(ISearchSuggestUI iSearchSuggestUI) {
        mView = iSearchSuggestUI;
    }

    public void onTextChanged(String oldString, String newString) {
        // Null text is ignored entirely. Text that is only spaces counts as blank, while anything
        // else, such as " ab", is sent as typed.
        if(newString == null) { //搜索的input框为null
            return;
        }
        if (newString.trim().length() == 0) {
            // A pending request's suggestions no longer belong to the box.
            mCurrentQ = null;
            if (mCurrentRequest != null) {
                mCurrentRequest.cancel();
            }
            reset();
        } else {
            requestSuggestList(newString);
        }
    }

    private void requestSuggestList(String q) {
        if (CuliuUtils.isEmpty(q)) {
            // Empty text clears the list's adapter instead of requesting.
            mView.setAdatper(null);
            return;
        }
        mCurrentQ = q;
        HashMap<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("module", "search");
        // The search/suggestkeywords module and function are packed as JSON and combined with the
        // typed text by Params.
        requestParams.put("function", "suggestkeywords");
        String queryString = JSON.toJSONString(requestParams);
        String params = Params.getSearchSuggestParams(queryString, q);
        // Only the latest text's request stays active, so suggestions for earlier keystrokes are
        // not shown.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
            mCurrentRequest = null;
        }
        mCurrentRequest = Http.getInstance().post(params, SearchHotKeywordResponse.class, this, this);
    }

    /**
     * Empties the list in place and notifies the old adapter so its rows disappear, then drops
     * that adapter. Nothing happens when no list has been received yet.
     */
    private void reset() {
        if (mKeywordList != null) {
            mKeywordList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mAdapter = null;
            }
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    public void onSuccess(SearchHotKeywordResponse response) {
        // Clears before any checks, so old suggestions disappear even when this reply is rejected.
        reset();
        if (mCurrentQ == null) {
            return;
        }
        if (response == null || !response.isRequestSuccess() || response.getData() == null) {
            return;
        }

        SearchHotKeywordResponse.Data data = response.getData();

        if (data.getKeywordList() == null || data.getKeywordList().size() == 0) {
            // An empty suggestion list removes the adapter rather than showing zero rows.
            if(mView != null) {
                mView.setAdatper(null);
            }
        } else {
            mKeywordList = data.getKeywordList();
            if(mView != null) {
                // A new adapter is created for each reply and wraps the server's list directly.
                mAdapter = new SearchSuggestAdapter(getActivity(), mKeywordList);
                mView.setAdatper(mAdapter);
            }
        }
    }

    @Override
    public void onFailure(NetWorkError error) {
        // A failure clears the suggestions before the shared handler processes the error.
        reset();
        ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(), error);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mKeywordList != null && position < mKeywordList.size()) {
            SearchEvent event = new SearchEvent();
            String key = mKeywordList.get(position);
            // HTML tags are stripped before the text becomes the search string, because rows
            // display the suggestion as HTML.
            event.setSearchString(CuliuUtils.filterHTMLTag(key));
            EventBus.getDefault().post(event);
        }
    }

}
