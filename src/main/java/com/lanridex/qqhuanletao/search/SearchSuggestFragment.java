/*
 * Fragment that lists search suggestions and passes typing and row clicks to a
 * SearchSuggestPresenter, which sends its adapter back through setAdatper. Text that changes
 * before the view exists is stored and replayed when the view is created. createPresenter and
 * createView both reuse one presenter instance.
 */
package com.lanridex.qqhuanletao.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.culiu.core.fragment.BaseCoreMVPFragment;
import com.culiu.core.utils.view.ViewFinder;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;

public class SearchSuggestFragment extends BaseCoreMVPFragment<SearchSuggestPresenter, ISearchSuggestUI> implements ISearchSuggestUI, AdapterView.OnItemClickListener {

    private SearchSuggestPresenter mPresenter = null;

    private View mInflateView = null;

    private ListView mListView = null;
    /**
     * The last text pair passed to onTextChanged, kept so that createView can replay it once the
     * list exists.
     */
    private String mOldString;
    private String mNewString;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and the same view is returned on later calls, so the presenter
        // is initialised only once.
        if (mInflateView == null) {
            mInflateView = inflater.inflate(R.layout.fragment_search_suggest, container, false);
            mViewFinder = new ViewFinder(mInflateView);
            mListView = (ListView) mViewFinder.find(R.id.searchSuggestListView);
            mListView.setOnItemClickListener(this);

            // The presenter may already come from createPresenter, and both paths keep that single
            // instance.
            if (mPresenter == null) {
                mPresenter = new SearchSuggestPresenter();
            }

            mPresenter.init(this);
            // Replays the stored text so suggestions match the box once the view is ready. This is
            // also the point where init has set the view.
            mPresenter.onTextChanged(mOldString, mNewString);
        }

        return mInflateView;
    }

    @Override
    protected SearchSuggestPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new SearchSuggestPresenter();
        }
        return mPresenter;
    }

    @Override
    protected ISearchSuggestUI getUi() {
        return this;
    }

    @Override
    public void setAdatper(ListAdapter adapter) {
        // An adapter that arrives before the list is inflated is dropped.
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    public void onTextChanged(String oldString, String newString) {
        mOldString = oldString;
        mNewString = newString;
        // Without a presenter the text is only stored, and createView sends it later.
        if (mPresenter != null) {
            mPresenter.onTextChanged(oldString, newString);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPresenter != null) {
            mPresenter.onItemClick(parent, view, position, id);
            // The event is logged only when the click reaches a presenter.
            UmengStat.onEvent(getActivity(), "search_matching");
        }
    }

}
