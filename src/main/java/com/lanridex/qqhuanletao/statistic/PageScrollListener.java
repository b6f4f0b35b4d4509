/*
 * Keeps the visible window from onScroll and reports it through CuliuStat.realtimeStat whenever
 * the list is idle; the subclass turns the window into stat parameters. Reports are sent on each
 * change to idle, on idle onScroll calls and on resume, so the same window can be sent more than
 * once.
 */
package com.lanridex.qqhuanletao.statistic;

import android.widget.AbsListView;

import com.lanridex.qqhuanletao.statistic.culiustat.CuliuStat;

/**
 * 列表曝光统计：列表停下时上报当前可见条目的 PV，暂停期间不报，恢复后报一次。
 */
public abstract class PageScrollListener implements AbsListView.OnScrollListener {
    private int mFirst;
    private int mCount;
    /**
     * Starts idle, so the first layout pass's onScroll already reports.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mPaused;

    /**
     * Stat parameters for the visible items, or null/empty when there is nothing to report.
     */
    public abstract String getCuliuStatPvInfo(int visibleFirstItem, int visibleItemCount);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            report();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirst = firstVisibleItem;
        mCount = visibleItemCount;
        // Layout passes and data loads come here while idle; during a fling only the window is kept.
        if (mScrollState == SCROLL_STATE_IDLE) {
            report();
        }
    }

    public void onPauseHandle() {
        mPaused = true;
    }

    public void onResumeHandle() {
        mPaused = false;
        report();
    }

    private void report() {
        // mCount is 0 before any onScroll call or when nothing is visible, so nothing is sent.
        if (mPaused || mCount <= 0) {
            return;
        }
        CuliuStat.realtimeStat(getCuliuStatPvInfo(mFirst, mCount));
    }
}
