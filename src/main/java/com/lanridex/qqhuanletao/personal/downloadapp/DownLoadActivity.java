/*
 * Shows a paged list of apps fetched through DownloadPresenter. Each page is appended to mApps,
 * which the DownLoadAdapter reads directly. process() requests the first page, and each later page
 * is requested when the list's backward position becomes visible. mLoading and mLastPage gate
 * every request, so at most one runs at a time and none runs after an empty page. An empty first
 * page shows the empty view, while a later empty page adds a last-page footer. The adapter is
 * refreshed on resume and whenever the presenter calls updateView.
 */
package com.lanridex.qqhuanletao.personal.downloadapp;

import android.view.View;
import android.widget.ListView;

import com.culiu.core.exception.NetWorkError;
import com.culiu.core.pulltorefresh.library.PullToRefreshBase;
import com.culiu.core.pulltorefresh.library.PullToRefreshListView;
import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseMVPActivity;
import com.lanridex.qqhuanletao.app.model.App;
import com.lanridex.qqhuanletao.app.model.AppListResponse;
import com.lanridex.qqhuanletao.app.utils.ListViewUtils;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;
import com.lanridex.qqhuanletao.personal.adapter.DownLoadAdapter;
import com.lanridex.qqhuanletao.personal.downloadapp.presenter.DownloadPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用墙：分页的推荐应用列表，每个应用可下载、安装或打开。
 */
public class DownLoadActivity extends BaseMVPActivity<DownloadPresenter, DownloadPresenter.DownloadUI>
        implements DownloadPresenter.DownloadUI, PullToRefreshBase.OnBackWardPositionVisibleListener {

    private PullToRefreshListView mListView;
    private EmptyView mEmptyView;
    private DownLoadAdapter mAdapter;
    /**
     * The adapter receives this same list instance in initViews, so the list is only ever appended
     * to and never replaced.
     */
    private final List<App> mApps = new ArrayList<App>();
    /** 有请求未完成，或失败后等待错误页刷新 */
    private boolean mLoading;
    /**
     * Set by the first page that comes back with no apps; it is never cleared, so no further page
     * is requested after that.
     */
    private boolean mLastPage;

    @Override
    protected DownloadPresenter createPresenter() {
        return new DownloadPresenter(this);
    }

    @Override
    protected DownloadPresenter.DownloadUI getUi() {
        return this;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViews() {
        topBarView.setTopBarTitle(getString(R.string.download_title));
        mListView = mViewFinder.find(R.id.lv_download_apps);
        // Pull gestures are off, so paging comes only from the backward-position listener set up
        // in setViewListener.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mEmptyView = mViewFinder.find(R.id.ev_download);
        mAdapter = new DownLoadAdapter(this, mApps, getPresenter());
        mListView.getRefreshableView().setAdapter(mAdapter);
        getPresenter().setEmptyView(mEmptyView);
    }

    @Override
    protected void setViewListener() {
        topBarView.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Together with the listener set on the next line, this makes reaching that position call
        // onBackWardPositionVisible, which asks for the next page.
        mListView.setBackWardPosition(1);
        mListView.setOnBackWardPositionVisibleListener(this);
    }

    @Override
    protected void process() {
        loadNextPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 离开期间可能安装了应用
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackWardPositionVisible() {
        loadNextPage();
    }

    private void loadNextPage() {
        // Example: while page 2 is in flight, mLoading is true, so scrolling back to the trigger
        // position sends no second request.
        if (!mLoading && !mLastPage) {
            mLoading = true;
            getPresenter().getAPPList();
        }
    }

    @Override
    public void onRequestSuccess(AppListResponse response) {
        mLoading = false;
        List<App> apps = response.getData().getAppList();
        if (apps != null && !apps.isEmpty()) {
            mApps.addAll(apps);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // An empty or null page means there are no more pages, so both later branches run only
        // once.
        mLastPage = true;
        if (mApps.isEmpty()) {
            mEmptyView.showEmptyView();
        } else {
            ListView list = mListView.getRefreshableView();
            // Passing false for isSelectable keeps the footer from being tapped; it is added only
            // once because mLastPage now blocks further requests.
            list.addFooterView(ListViewUtils.getLastPageView(this, list, getString(R.string.download_last_page)), null, false);
        }
    }

    /**
     * mLoading is left true here, so loadNextPage does nothing until a later success clears it.
     */
    @Override
    public void onRequestFailed(NetWorkError neWorkError) {
        // 错误页的刷新会再次请求这一页，之后才继续分页
    }

    /** Called by the presenter's download observer, which has no handler: its thread may not be this one. */
    @Override
    public void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
