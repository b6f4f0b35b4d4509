/*
 * Shows the user's favorite products with pull-to-refresh, a header entry that opens the Taobao
 * favorites page in a web view, and an edit mode for selecting and deleting items. The activity is
 * the view of FavoritePresenter. It forwards refresh, item taps, select-all and delete to the
 * presenter. The presenter calls back to set the adapter, update the delete count, switch editing
 * on or off and reset the footer. isShow, isEditable and isSeletedAll hold the edit state;
 * entering edit mode turns off pull-to-refresh and the page-view scroll listener until editing
 * ends.
 */
package com.lanridex.qqhuanletao.favorite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.culiu.core.pulltorefresh.library.PullToRefreshBase;
import com.culiu.core.pulltorefresh.library.PullToRefreshListView;
import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseMVPActivity;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;
import com.lanridex.qqhuanletao.microshop.view.TaoBaoEntryBar;
import com.lanridex.qqhuanletao.statistic.PageScrollListener;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.lanridex.qqhuanletao.webview.MyWebViewActivity;
import com.lanridex.qqhuanletao.webview.component.WebViewParams;

public class FavoriteActivity extends
		BaseMVPActivity<FavoritePresenter, FavoritePresenter.FavoriteUI> implements FavoritePresenter.FavoriteUI,
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnBackWardPositionVisibleListener {
	/**
	 * 编辑状态
	 */
	private boolean isShow = false;
	/**
	 * 可点击
	 */
	private boolean isEditable = false;

	/**
	 * 是否全选
	 */
	private boolean isSeletedAll = true;
	/**
	 * 底部编辑判断及操作
	 */
	private LinearLayout fl_delete;
	private TextView tv_delete;
	private TextView tv_selectAll;
	/**
	 * 商品列表
	 */
	private PullToRefreshListView lv_fav_list;

	/**
	 * The inner list of lv_fav_list; the header bar, adapter and item taps are attached here
	 * rather than on the pull-to-refresh wrapper.
	 */
	private ListView refreshableView;
	
	//淘宝收藏夹
	private TaoBaoEntryBar taobaoEntryBar;
	
	/**
	 * Created in the constructor, so it exists before onResume and onPause use it.
	 */
	private FavoritePageScrollListener pageScrollListener;

	public FavoriteActivity() {
		super();
		pageScrollListener = new FavoritePageScrollListener();
	}
	@Override
	protected FavoritePresenter createPresenter() {
		return new FavoritePresenter(this);
	}

	@Override
	protected FavoritePresenter.FavoriteUI getUi() {
		return this;
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_favorite;
	}

	@Override
	protected void initViews() {
		tv_delete = (TextView) mViewFinder.find(R.id.tv_delete);
		tv_selectAll = (TextView) mViewFinder.find(R.id.tv_selectAll);
		fl_delete = (LinearLayout) mViewFinder.find(R.id.fl_delete);
		lv_fav_list = (PullToRefreshListView) mViewFinder
				.find(R.id.lv_fav_list);
		refreshableView = lv_fav_list.getRefreshableView();
		lv_fav_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		EmptyView emptyView = (EmptyView)  mViewFinder
				.find(R.id.emptyView);
		emptyView.hideTop();
		getPresenter().setEmptyView(emptyView);
	}

	
	
	/**
	 * taobaoEntryBar exists only after this runs from process, so hideDeviderTips and
	 * showDeviderTips need process to have run first; the divider tips start hidden.
	 */
	private void addHeaderView() {
		taobaoEntryBar = new TaoBaoEntryBar(this);
		taobaoEntryBar.setEntryTitle(R.string.taobao_favorite_entry_title);
		taobaoEntryBar.setEntryTips(R.string.taobao_favorite_entry_tips);
		taobaoEntryBar.setDeviderTipsType(R.drawable.chuchu_street_fav_devider);
		refreshableView.addHeaderView(taobaoEntryBar);
		hideDeviderTips();
		taobaoEntryBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开淘宝收藏夹链接
				UmengStat.onEvent(FavoriteActivity.this, "pc_collect_taobao");
				Intent intent = new Intent(FavoriteActivity.this, MyWebViewActivity.class);
				WebViewParams params = new WebViewParams();
				// An empty configured URL falls back to a fixed default favorites page.
				String url = APP.getInstance().getSettings().getTaobaoFavUrl().trim();
				if(TextUtils.isEmpty(url)){
					url = "http://h5.m.taobao.com/fav/index.htm";
				}
				params.setTitle("淘宝收藏夹");
				params.setUrl(url);
				intent.putExtra("params", params);
				startActivity(intent);
				CuliuUtils.runActivityAnim(FavoriteActivity.this, false);
			}
		});
	}
	
	@Override
	public void hideDeviderTips(){
		taobaoEntryBar.setDeviderTipsVisibility(false);
	}
	
	@Override
	public void showDeviderTips(){
		taobaoEntryBar.setDeviderTipsVisibility(true);
	}

	
	@Override
	protected void setViewListener() {
		tv_delete.setOnClickListener(this);
		tv_selectAll.setOnClickListener(this);
		lv_fav_list.setOnRefreshListener(this);
		lv_fav_list.setBackWardPosition(1);
		lv_fav_list.setOnBackWardPositionVisibleListener(this);
		refreshableView.setOnItemClickListener(this);
		setPageScrollListener(lv_fav_list);
	}

	@Override
	protected void process() {
		getPresenter().getFavouriteList();
		topBarView.setTopBarTitle("我的收藏");
		addHeaderView();
		topBarView.setTopBarRightText("编辑");
		topBarView.setTopBarRightTextColor(getResources().getColor(R.color.white));
		topBarView.setRightOnClickListener(new TopBarVeiw.RightOnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightButtonOnClick();
			}
		});
		topBarView.setTopBarLeftDrawable(R.drawable.back);
		topBarView.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

	/**
	 * 右侧编辑按钮的点击事件
	 */
	private void rightButtonOnClick(){
		// Taps are ignored while isEditable is false. When isShow is true, the tap leaves edit
		// mode: the labels and select-all reset, pull-to-refresh comes back and the page-view
		// listener is reattached. Otherwise the tap enters edit mode: it disables pull-to-refresh,
		// shows the footer and detaches the listener. Either way the presenter receives the new
		// isShow through changeCheckBoxStatus.
		if (isEditable) {
			if (isShow) {
				topBarView.setTopBarRightText("编辑");
				isSeletedAll = true;
				tv_selectAll.setText("全选");
				tv_delete.setText("删除");
				lv_fav_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				fl_delete.setVisibility(View.GONE);
				setPageScrollListener(lv_fav_list);
			} else {
				topBarView.setTopBarRightText("完成");
				lv_fav_list.setMode(PullToRefreshBase.Mode.DISABLED);
				fl_delete.setVisibility(View.VISIBLE);
				UmengStat.onEvent(this, "pc_collect_bianji");
				closePvStat();
			}
			isShow = !isShow;
			getPresenter().changeCheckBoxStatus(isShow);
		}
	}
	
	@Override
	public ListView getListView() {
		return refreshableView;
	}

	@Override
	public void onRefreshComplete() {
		lv_fav_list.onRefreshComplete();
	}

	@Override
	public void setAdapter(ProductAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	/**
	 * 改变编辑按钮 可点击的状态
	 */
	@Override
	public void changeEditStatus(boolean isEditable) {
		// Turning editing on always starts outside edit mode, so the next tap on the right button
		// enters it.
		if(isEditable){
			isShow = false;
		}
		this.isEditable = isEditable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_selectAll:
			// When isSeletedAll is true the tap selects everything; after each tap the flag flips
			// and the presenter recomputes the delete count.
			if (isSeletedAll) {
				tv_selectAll.setText("取消全选");
				getPresenter().selectAllFavorites();
				getPresenter().changeDeleteCount();
			} else {
				tv_selectAll.setText("全选");
				getPresenter().cancelAllFavorites();
				getPresenter().changeDeleteCount();
			}
			isSeletedAll = !isSeletedAll;
			UmengStat.onEvent(this, "pc_collect_bianji_all");
			break;
		case R.id.tv_delete:
			getPresenter().deleteFavorite();
			UmengStat.onEvent(this, "pc_collect_bianji_delete");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getPresenter().onRefreshFavoriteList();
	}

	@Override
	public void onBackWardPositionVisible() {
		getPresenter().onBackWardPositionVisible();
	}

	@Override
	public void resetSeleteAllStatu() {
		// Puts select-all back to its select state, so the next tap selects everything.
		isSeletedAll = true;
		tv_selectAll.setText("全选");
	}
	
	@Override
	public int getHeadViewCount(){
		return refreshableView.getHeaderViewsCount();
	}
	
	@Override
	public void hideFooterDeleteButton() {
		tv_selectAll.setText("全选");
		tv_delete.setText("删除");
		fl_delete.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		getPresenter().onItemClick(position);
	}

	@Override
	public void onBackPressed() {
		
		// When TemplateUtils.onKeyBack returns true, the back press is consumed and the activity
		// stays open.
		if (TemplateUtils.onKeyBack(this)) {
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void changeToNodataStatus() {
		// Restores the right button label and pull-to-refresh without touching the footer or
		// isShow.
		topBarView.setTopBarRightText("编辑");
		lv_fav_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	@Override
	public void setEmptyView(FrameLayout mEmptyView) {
		// Clears isEditable, so the right button ignores taps until changeEditStatus(true) is
		// called.
		isEditable = false;
		lv_fav_list.setEmptyView(mEmptyView);
	}
	@Override
	public void changeDeleteCount(int count) {
		// A zero count shows the bare label; three selected items show 删除(3).
		if (count == 0) {
			tv_delete.setText("删除");
		} else {
			tv_delete.setText("删除(" + count + ")");
		}
	}
	
	private void setPageScrollListener(PullToRefreshListView listView) {
		listView.setOnScrollListener(pageScrollListener);
	}
	
	private void closePvStat() {
		// Passing null stops page-view scroll reporting while edit mode is on.
		lv_fav_list.setOnScrollListener(null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are passed to the listener so the page-view statistics stop and restart
		// with the screen.
		if(pageScrollListener != null){
			pageScrollListener.onPauseHandle();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(pageScrollListener != null){
			pageScrollListener.onResumeHandle();
		}
	}
	/**
	 * Gets the page-view info for the visible item range from the presenter.
	 */
	private class FavoritePageScrollListener extends PageScrollListener {

		@Override
		public String getCuliuStatPvInfo(int visibleFirstItem, int visibleItemCount) {
			return getPresenter().getCuliuStatPvInfo(visibleFirstItem, visibleItemCount);
		}
	}
}
