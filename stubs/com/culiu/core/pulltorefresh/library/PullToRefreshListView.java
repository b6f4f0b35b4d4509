// Stand-in for the maker's core library (not served by any registry): pull-to-refresh around a ListView, reporting when a row near the end becomes visible.
package com.culiu.core.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnBackWardPositionVisibleListener mBackWardListener;
    private int mBackWardPosition;
    private boolean mBackWardVisible;
    private int mLastTotalCount;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /** Rows counted back from the last one; e.g. 1 reports when the last-but-one row shows. */
    public void setBackWardPosition(int position) {
        mBackWardPosition = position;
    }

    public void setOnBackWardPositionVisibleListener(OnBackWardPositionVisibleListener listener) {
        mBackWardListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reported when the row comes into view, and again when rows were added while it shows.
        boolean visible = totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - mBackWardPosition;
        if (visible && (!mBackWardVisible || totalItemCount != mLastTotalCount) && mBackWardListener != null) {
            mBackWardListener.onBackWardPositionVisible();
        }
        mBackWardVisible = visible;
        mLastTotalCount = totalItemCount;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
