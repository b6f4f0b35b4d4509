/*
 * Drives a shop page. requestShopInfo restarts paging and fetches the shop, and
 * requestHotProductInfo fetches further product pages. onSuccess handles both replies and passes
 * shop info and product lists to the StoreUI. These methods share the page counters, so
 * requestShopInfo should run before paging starts. Failures go to the empty view until products
 * have been shown, and to a general network handler after that.
 */
package com.lanridex.qqhuanletao.microshop.store.presenter;

import android.os.Bundle;
import android.view.View;

import com.culiu.core.exception.BaseError;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.app.api.error.BasicAPIError;
import com.lanridex.qqhuanletao.app.api.error.BasicAPIErrorHandler;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.app.http.error.EmptyViewErrorHandler;
import com.lanridex.qqhuanletao.app.model.Data;
import com.lanridex.qqhuanletao.app.model.Model;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.model.ShopInfo;
import com.lanridex.qqhuanletao.app.presenter.BasicNetworkPresenter;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.app.view.LoadingProgressDialog;
import com.lanridex.qqhuanletao.microshop.abnormalstate.AbnormalState;
import com.lanridex.qqhuanletao.microshop.abnormalstate.CallBackAbnormal;
import com.lanridex.qqhuanletao.microshop.util.QQCustomerServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺页面
 * 
 */
public class StorePresenter extends BasicNetworkPresenter<StorePresenter.StoreUI, Model> {
	private static final int PAGE_SIZE = 20;

	/**
	 * Next page to request, 1-based; onSuccess overwrites it from the server on page 1 and
	 * increments it after each non-empty product list.
	 */
	private int page = 1;
	/**
	 * 加载商品总的页数
	 */
	private int totalPage = 1;

	private String shopId = "";

	private StoreUI ui;
	
	/**
	 * 是否有过返回数据
	 */
	private boolean hasDataReturn = false;

	public StorePresenter(boolean hasFooterView, StoreUI ui) {
		super(hasFooterView);
		this.ui = ui;
		setLastPageText("没有更多宝贝了，去其它店铺逛逛:）");
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * Returns true when a request was sent. Example: with total_page 3, pages 1 to 3 are fetched;
	 * at page 4 showFooterView(false, true) runs and false is returned.
	 */
	public boolean requestHotProductInfo() {
		boolean canLoadMore = false;
		if (page <= totalPage) {
			if (page == 1) {
				showFooterView(false, false);
			} else {
				showFooterView(true, false);
			}
			execute(URL.URL_MICROSHOP_HOST,
					Params.shopHotProductRequestParams(shopId, page, PAGE_SIZE),
					Model.class);
			canLoadMore = true;
		} else {
			showFooterView(false, true);
			canLoadMore = false;
		}
		return canLoadMore;
	}
 
	/**
	 * 根据shop_id 请求店铺信息
	 */
	public void requestShopInfo() {
		// Back at 1, the next product list overwrites page and totalPage from the server.
		page = 1;
		totalPage = 1;
		execute(URL.URL_MICROSHOP_HOST, Params.shopInfoRequestParams(shopId),
				Model.class);
	}

	@Override
	protected void onPreExecute() {
		// Clears any empty or error view before each request and shows a cancellable progress
		// dialog.
		if (mEmptyView != null) {
			mEmptyView.showContent();
		}
		showProgressDialog();
		LoadingProgressDialog progressDialog = getProgressDialog();
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
		}
	}

	@Override
	public void onSuccess(Model model) {
		dismissProgressDialog();
		if (model != null && model.getData() != null) {
			// 判断status是否成功
			boolean isSuccess = model.isRequestSuccess();
			// On a failed status the API error handler runs, then AbnormalState runs for the same
			// status if the activity exists; only STATUS_NO_DATA swaps in the UI's empty-data
			// view.
			if (!isSuccess) {
				int status = model.getStatus();
				BasicAPIError bpError = new BasicAPIError(status,
						model.getInfo());
				ErrorHandlerExecutor.execute(new BasicAPIErrorHandler(),
						bpError);
				if (getActivity() != null) {
					new AbnormalState(getActivity(), status, false, true,
							new CallBackAbnormal() {

								@Override
								public void handAbnormalStatus(String info,
										int status) {
									if (status == AbnormalState.STATUS_NO_DATA) {
										// 状态13时显示空白页
										ui.setEmptyDataView();
									}
								}
							});
				}
				return;

			}
			if (mEmptyView != null) {
				mEmptyView.showContent();
			}
			Data data = model.getData();
			if (data != null) {
				ShopInfo shopInfo = data.getShop();
				if (shopInfo != null) {
					ui.onRequestSuccess(shopInfo);
				}
				ArrayList<Product> productList = data.getProduct_list();
				// An empty or missing list leaves page and hasDataReturn unchanged.
				if (productList != null && productList.size() != 0) {
					if (page == 1) {
						// The server strings are trimmed and parsed, so a non-numeric value throws
						// here. Example: page "1" and total_page "3" give page 2 after the
						// increment below.
						page = Integer.parseInt(data.getPage().trim());
						totalPage = Integer.parseInt(data.getTotal_page()
								.trim());
					}
					hasDataReturn = true;
					ui.onRequestSuccess(productList);
					page++;
				}

			}
		} else {
			if (mEmptyView != null) {
				mEmptyView.showEmptyView();
			}
		}
	}

	@Override
	public void onFailure(NetWorkError error) {
		dismissProgressDialog();
		ui.onRequestFailed(error);
		showFooterView(false, false);
		// Before any products have arrived the error goes to the empty view. Once hasDataReturn is
		// true, which nothing here undoes, BasicNetWorkErrorHandler is used.
		if (!hasDataReturn) {
			ErrorHandlerExecutor.execute(new EmptyViewErrorHandler(
					getActivity(), mEmptyView), error);
			hasDataReturn = false;
		}else {
			ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(
					getActivity()), error);
		}
	}

	@Override
	public void onRefreshButtonClick(View view) {
		requestShopInfo();
	}
	
	/**
	 * 和店铺交谈
	 * @param QQS
	 */
	public void talkToSeller(ArrayList<String> QQS) {
		// Fills the map keys that QQCustomerServiceUtil.sendTalkMsg2QQ reads; any exception from
		// it, such as with an empty number list, is only logged.
		try {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("service_qqs", QQS);
			dataMap.put("shop_id", shopId);
			dataMap.put("description", "");
			QQCustomerServiceUtil.sendTalkMsg2QQ(dataMap, getActivity());
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
		}
	}
	/**
	 * 跳转到首页
	 */
	public void goMainPage() {
		Bundle bundle = new Bundle();
		bundle.putString("template", "JKJ");
		TemplateUtils.startTemplate(getActivity(), -1, bundle);
		CuliuUtils.runActivityAnim(getActivity(), false);
	}

	/**
	 * Callbacks the presenter calls from onSuccess and onFailure; onRequestSuccess is overloaded
	 * for shop info and product lists.
	 */
	public interface StoreUI extends BaseUI {

		void onRequestSuccess(ShopInfo shopInfo);

		void onRequestSuccess(ArrayList<Product> productList);

		void onRequestFailed(BaseError error);
		
		void setEmptyDataView();

	}
}
