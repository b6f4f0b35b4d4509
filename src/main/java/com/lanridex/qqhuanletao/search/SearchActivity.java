/*
 * Runs the search screen. Typing shows SearchSuggestFragment above the results and passes it each
 * old and new text. A search can come from the button, the IME search key or a SearchEvent; it
 * hides the keyboard and the suggestions and asks SearchResultPresenter for page 1 in favcount
 * order. The sort tabs request the same query again in another order. Scrolling the list both
 * reports page views and asks the presenter for the next page. The presenter owns the footer, the
 * empty view and the adapter, and this screen only routes clicks and scroll events to it. EventBus
 * registration lasts from process until onDestroy.
 */
package com.lanridex.qqhuanletao.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseMVPActivity;
import com.lanridex.qqhuanletao.statistic.PageScrollListener;

import de.greenrobot.event.EventBus;

/**
 * 搜索页：搜索框、关键词联想（SearchSuggestFragment）和带排序标签的分页结果列表。
 */
public class SearchActivity extends BaseMVPActivity<SearchResultPresenter, ISearchResultUI> implements ISearchResultUI,
        View.OnClickListener {

    private EditText mSearchEdit;
    private View mResultLayout, mSuggestContainer;
    private ListView mListView;
    /**
     * mSelectedTab is the tab currently marked selected; it is null until the first search or tab
     * tap.
     */
    private TextView mFavcountTab, mSoldTab, mAddtimeTab, mPriceTab, mSelectedTab;
    private SearchSuggestFragment mSuggestFragment;
    /** Set while the screen itself changes the box text, so no suggestions are requested. */
    private boolean mSettingText;
    /**
     * True means ascending price. It matters only while mSelectedTab is mPriceTab, and onClick
     * recomputes it on every price tap.
     */
    private boolean mPriceAsc;
    private PageScrollListener mPageScrollListener;

    @Override
    protected SearchResultPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected ISearchResultUI getUi() {
        return this;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        mSearchEdit = mViewFinder.find(R.id.search_edit);
        mResultLayout = mViewFinder.find(R.id.search_result_layout);
        mSuggestContainer = mViewFinder.find(R.id.search_suggest_container);
        mListView = mViewFinder.find(R.id.search_result_list);
        mFavcountTab = mViewFinder.find(R.id.search_sort_favcount);
        mSoldTab = mViewFinder.find(R.id.search_sort_sold);
        mAddtimeTab = mViewFinder.find(R.id.search_sort_addtime);
        mPriceTab = mViewFinder.find(R.id.search_sort_price);

        getPresenter().init(this);
        getPresenter().setEmptyView(mViewFinder.<EmptyView>find(R.id.search_empty_view));
        // The footer is added before setAdapter runs with the first page, because older ListView
        // versions throw if a footer is added after the adapter. Passing false for isSelectable
        // keeps taps on the footer from reaching onItemClick.
        mListView.addFooterView(getPresenter().getFooterView(), null, false);

        mSuggestFragment = new SearchSuggestFragment();
        // The fragment lives in the suggest container, which stays hidden until the box holds
        // non-blank text.
        getSupportFragmentManager().beginTransaction().add(R.id.search_suggest_container, mSuggestFragment).commit();
    }

    @Override
    protected void setViewListener() {
        mViewFinder.find(R.id.search_back).setOnClickListener(this);
        mViewFinder.find(R.id.search_button).setOnClickListener(this);
        mFavcountTab.setOnClickListener(this);
        mSoldTab.setOnClickListener(this);
        mAddtimeTab.setOnClickListener(this);
        mPriceTab.setOnClickListener(this);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit, so the fragment receives both the old and the
            // new text.
            private String mOld;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mOld = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextWatcher callbacks run synchronously inside setText, so this flag suppresses
                // suggestions for text that setSearchText puts in the box.
                if (!mSettingText) {
                    // Suggestions cover the results while there is text to suggest for.
                    mSuggestContainer.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                    // Example: typing "b" after "a" calls onTextChanged("a", "ab").
                    mSuggestFragment.onTextChanged(mOld, s.toString());
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; every other action returns false, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(getSearchText());
                    return true;
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().onItemClick(position);
            }
        });
        // The list's scroll drives both the page-view stats and the next page.
        mPageScrollListener = new PageScrollListener() {
            @Override
            public String getCuliuStatPvInfo(int visibleFirstItem, int visibleItemCount) {
                return getPresenter().getCuliuStatPvInfo(visibleFirstItem, visibleItemCount);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The superclass records the visible window and sends a page-view report when the
                // list is idle.
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Only rows count: the footer alone (an emptied list) must not ask for the next page.
                if (totalItemCount > mListView.getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: 20 rows plus the footer give totalItemCount 21, and first 15 with 6
                    // visible reaches 21, so the presenter is asked. This fires on every onScroll
                    // callback while the end is visible, so repeated calls are possible.
                    getPresenter().onBackWardPositionVisible();
                }
            }
        };
        mListView.setOnScrollListener(mPageScrollListener);
    }

    @Override
    protected void process() {
        // Registration lets onEventMainThread receive SearchEvent; onDestroy unregisters before
        // the activity is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, no page-view reports are sent; onResumeHandle reports the current window
        // once.
        mPageScrollListener.onPauseHandle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageScrollListener.onResumeHandle();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A tapped suggestion searches its keyword; a template redirect brings back the default view. */
    public void onEventMainThread(SearchEvent event) {
        if (event.isSwitchSearchDefaultUI()) {
            // setSearchText clears the box without requesting suggestions, then both the suggest
            // and result layers are hidden.
            setSearchText("");
            hide(mSuggestContainer);
            hide(mResultLayout);
        } else if (!TextUtils.isEmpty(event.getSearchString())) {
            setSearchText(event.getSearchString());
            search(event.getSearchString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The box text is read once and trimmed; the sort tabs pass both the presenter's query and
        // this text.
        String text = getSearchText();
        if (id == R.id.search_back) {
            finish();
        } else if (id == R.id.search_button) {
            search(text);
        } else if (id == R.id.search_sort_favcount) {
            selectTab(mFavcountTab);
            getPresenter().requestOrderByFavcount(getPresenter().getQuery(), text);
        } else if (id == R.id.search_sort_sold) {
            selectTab(mSoldTab);
            getPresenter().requestOrderBySoldQuantity(getPresenter().getQuery(), text);
        } else if (id == R.id.search_sort_addtime) {
            selectTab(mAddtimeTab);
            getPresenter().requestOrderByAddtime(getPresenter().getQuery(), text);
        } else if (id == R.id.search_sort_price) {
            // The first tap sorts cheapest first; tapping again flips the order.
            mPriceAsc = mSelectedTab != mPriceTab || !mPriceAsc;
            selectTab(mPriceTab);
            // The label shows the direction; selectTab restores the plain label only when a
            // different tab is chosen.
            mPriceTab.setText(mPriceAsc ? R.string.search_sort_price_asc : R.string.search_sort_price_desc);
            if (mPriceAsc) {
                getPresenter().requestOrderByPriceAsc(getPresenter().getQuery(), text);
            } else {
                getPresenter().requestOrderByPriceDesc(getPresenter().getQuery(), text);
            }
        }
    }

    /** Searches the keyword in the default order (人气). */
    private void search(String keyword) {
        // getSearchText already trims, so a box holding only spaces counts as empty and starts no
        // search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mSearchEdit.getWindowToken(), 0);
        hide(mSuggestContainer);
        show(mResultLayout);
        selectTab(mFavcountTab);
        getPresenter().defaultEnterFavcountTab();
        getPresenter().requestOrderByFavcount(getPresenter().getQuery(), keyword);
    }

    /** Marks the tab of a new page-1 request and goes back to the top of the list. */
    private void selectTab(TextView tab) {
        if (mSelectedTab != null) {
            mSelectedTab.setSelected(false);
        }
        if (tab != mPriceTab) {
            mPriceTab.setText(R.string.search_sort_price);
        }
        tab.setSelected(true);
        mSelectedTab = tab;
        // Jumps to the top so that the new page 1 is not shown at the old scroll offset.
        mListView.setSelection(0);
    }

    private void setSearchText(String text) {
        mSettingText = true;
        mSearchEdit.setText(text);
        // Moves the cursor to the end of the new text.
        mSearchEdit.setSelection(text.length());
        mSettingText = false;
    }

    public String getSearchText() {
        return mSearchEdit.getText().toString().trim();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Per ISearchResultUI, this is called once, with the first page.
        mListView.setAdapter(adapter);
    }
}
