/*
 * Tracks failures per backend host and, after parse or server errors from the main API or the
 * micro-shop API, points that backend at another IP by rewriting the mutable addresses in URL. The
 * request layer reports each outcome through onRequestSuccess or onRequestFailure with the
 * request's address. A success clears that host's counter. A qualifying failure may switch the
 * host and then adds one to the counter. Once traffic goes to an IP, addHeaderOfHostIfNeed puts
 * the canonical domain back in the Host header. The counters live on one lazily created instance
 * and are plain ints with no locking beyond getInstance.
 */
package com.lanridex.qqhuanletao.app.http;

import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.network.builder.PostBuilder;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.NetworkUtils;
import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.CuliuApplication;

import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * <ul>
 * <li>如果请求API接口错误的次数达到阈值，会有策略的切换B线IP逻辑处理工具类</li>
 * </ul>
 */

public class SwitchHostManager {

	private static final int THRESHOLD_OF_API_SERVER_ERROR_TIMES = 0;// 准备切换线路的接口出错次数门限

	private static final int THRESHOLD_OF_MICROSHOP_SERVER_ERROR_TIMES = 0;// 准备切换线路的接口出错次数门限

	private static SwitchHostManager INSTANCE = null;

	private SwitchHostManager() {
	}

	/**
	 * Synchronized so that two threads reaching this together on first use cannot each create
	 * their own instance.
	 */
	public static synchronized SwitchHostManager getInstance() {

		if (INSTANCE == null) {

			INSTANCE = new SwitchHostManager();
		}
		return INSTANCE;
	}



	/**
	 * Failure counts for the main API host and the micro-shop host; onRequestSuccess zeroes them,
	 * and each qualifying failure adds one after the switch decision.
	 */
	private int mAPIServerErrorTimes = 0;
	private int mMicroShopServerErrorTimes = 0;

	public void resetAPIServerErrorTimes() {

		mAPIServerErrorTimes = 0;
	}

	public void increaseAPIServerErrorTimes() {

		mAPIServerErrorTimes++;
	}

	public boolean isAPIServerErrorTimesReachesThreshold() {

		return true;
	}

	private void resetMicroShopServerErrorTimes() {

		mMicroShopServerErrorTimes = 0;
	}

	private void increaseMicroShopServerErrorTimes() {

		mMicroShopServerErrorTimes++;
	}

	private boolean isMicroShopServerErrorTimesReachesThreshold() {

		return true;
	}

	private void resetMicroShopServerErrorTimesIfNeed(String  requestURL) {

		try {

			if (requestURL == null) {

				return;
			}

			// java.net.URL is written out in full because the URL class in this package shadows
			// it; a malformed address throws into the catch and leaves the counter unchanged.
			String host = new java.net.URL(requestURL).getHost();

			// Only successes against the canonical micro-shop domain clear its counter; a request
			// sent to a switched IP has that IP as its host and does not match.
			if (!URL.HOST_MICROSHOP_API.equals(host)) {

				return;
			}

			resetMicroShopServerErrorTimes();
		} catch (Exception e) {

			// 重置失败，无所谓
			DebugLog.e("reset micro shop server error times :", e);
		}
	}

	// 切换微店服务器
	private void switchMicroShopHostWhenServerErrorIfNeed(NetWorkError error, String  requestURL) {

		// 无网络连接的情况下，不处理
		if (!NetworkUtils.isConnected(CuliuApplication.getContext())) {

			return;
		}

		if (error == null) {

			return;
		}

		// Only Volley ParseError and ServerError count here; any other failure returns without
		// touching the counter or the host.
		if (!(error instanceof ParseError) && !(error instanceof ServerError)) {

			return;
		}

		try {
			
			// A null or malformed requestURL makes the URL constructor throw, and the catch
			// absorbs it, so such requests never cause a switch.
			if (!URL.HOST_MICROSHOP_API.equals(new java.net.URL(requestURL).getHost())) {

				return;
			}

			// 如果达到了错误的门限，则进行切换线路操作
			if (isMicroShopServerErrorTimesReachesThreshold()) {

				// The switch runs before the increment, so the check sees the count from before
				// this failure.
				switchMicroShopHost();
			}

			// 错误次数+1
			increaseMicroShopServerErrorTimes();
		} catch (Exception e) {

			// 异常情况下，不处理
			DebugLog.e("switchMicroShopHostWhenServerError error :", e);
		}
	}

	private void resetAPIServerErrorTimesIfNeed(String  requestURL) {

		try {

			if (requestURL == null) {

				return;
			}

			String host = new java.net.URL(requestURL).getHost();

			// The same rule as the micro-shop reset, keyed on the canonical API domain instead.
			if (!URL.HOST_API_CHUCHUJIE.equals(host)) {

				return;
			}

			resetAPIServerErrorTimes();
		} catch (Exception e) {

			// 重置失败，无所谓
			DebugLog.e("reset server error times :", e);
		}
	}

	private void switchHostWhenAPIServerErrorIfNeed(NetWorkError error, String  requestURL) {
		// 无网络连接的情况下，不处理
		if (!NetworkUtils.isConnected(CuliuApplication.getContext())) {
			return;
		}

		if (error == null) {

			return;
		}

		// 切换线路需要特定类型的异常才触发
		if (!(error instanceof ParseError) && !(error instanceof ServerError)) {

			return;
		}

		try {

			// 确保只有API接口类型才进行相关计数处理
			if (!URL.HOST_API_CHUCHUJIE.equals(new java.net.URL(requestURL).getHost())) {
				return;
			}
			DebugLog.e("dev_user",
					isAPIServerErrorTimesReachesThreshold() + "########api error times::" + mAPIServerErrorTimes);
			// 如果达到了错误的门限，则进行切换线路操作
			if (isAPIServerErrorTimesReachesThreshold()) {

				switchAPIHost();
			}

			// 错误次数+1
			increaseAPIServerErrorTimes();

		} catch (Exception e) {

			// 异常情况下，不处理
			DebugLog.e(e.getMessage() + "");
		}
	}

	/**
	 * Both resets run on every success; each checks the host itself, so a request to any other
	 * domain changes neither counter.
	 */
	public <T> void onRequestSuccess(T response, String requestURL) {
		// 如果是API接口，请求成功后，则进行相关计数器的重置
		resetAPIServerErrorTimesIfNeed(requestURL);

		// 如果是微店接口，请求成功后，则进行相关计数器的重置
		resetMicroShopServerErrorTimesIfNeed(requestURL);
	}

	/**
	 * Both handlers run on every failure, but at most one acts, because a URL has a single host
	 * and each handler requires its own domain.
	 */
	public void onRequestFailure(NetWorkError error, String requestURL) {
		// 需要切换API线路情况
		switchHostWhenAPIServerErrorIfNeed(error, requestURL);

		// 需要切换微店线路情况
		switchMicroShopHostWhenServerErrorIfNeed(error, requestURL);
	}

	/**
	 * 
	 * 为微店服务器或者API接口添加正确的Host头
	 * 
	 * @param builder
	 *            请求构造器
	 * @param requestURL
	 *            请求URL地址
	 * @return 请求构造器
	 */

	public PostBuilder addHeaderOfHostIfNeed(PostBuilder builder, String requestURL) {

		try {

			if (needAddHeaderOfAPI(requestURL)) {

				// The API rule is tested first, so a URL matching both rules only gets the API
				// host; if anything throws, the builder is returned as it came in.
				builder = builder.addHeader("host", URL.HOST_API_CHUCHUJIE);
			} else if (needAddHeaderOfMicroShop(requestURL)) {

				builder.addHeader("host", URL.HOST_MICROSHOP_API);
			}
		} catch (Throwable t) {

			t.printStackTrace();
		}

		return builder;
	}

	public Request<?> addHeaderOfHostIfNeed(Request<?> request, String requestURL) {

		try {

			if (needAddHeaderOfAPI(requestURL)) {

				// Writes straight into the map that getHeaders returns; any error is printed and
				// the request is returned unchanged.
				request.getHeaders().put("host", URL.HOST_API_CHUCHUJIE);
			} else if (needAddHeaderOfMicroShop(requestURL)) {

				request.getHeaders().put("host", URL.HOST_MICROSHOP_API);
			}
		} catch (Throwable t) {

			t.printStackTrace();
		}

		return request;
	}

	/**
	 * 
	 * 确定API接口是否需要添加相应的头
	 * 
	 * @param requestURL
	 *            API接口URL地址
	 * @return 是否需要添加
	 */

	private boolean needAddHeaderOfAPI(String requestURL) {

		// 如果是API接口的地址，而且API主机不是正常主机，则需要重置Host
		return URL.API.equals(requestURL) && !URL.HOST.equals(URL.HOST_API_CHUCHUJIE);
	}

	/**
	 * 
	 * 确定微店接口是否需要添加相应的头
	 * 
	 * @param requestURL
	 *            微店接口URL地址
	 * @return 是否需要添加
	 */

	private boolean needAddHeaderOfMicroShop(String requestURL) {

		// 如果是微店的API，而且微店的API主机不是正常主机，则需要重置Host
		return URL.URL_MICROSHOP_HOST.equals(requestURL)
				&& !URL.HOST_MICROSHOP_API.equals(URL.HOST_MICROSHOP);
	}

	/**
	 * 
	 * 切换微店API
	 */

	public static void switchMicroShopHost() {

		try {
			if (APP.getInstance().getSettings() == null) {
				return;
			}
			// The micro-shop switch draws from getChuchuIpList; with no list it falls back to the
			// current micro-shop host, which only rebuilds the same addresses.
			ArrayList<String> ipList = APP.getInstance().getSettings().getChuchuIpList();
			String ip = URL.HOST_MICROSHOP;
			if (ipList == null || ipList.size() == 0) {

			} else {
				// nextInt(size) picks a uniform index; with three IPs it yields 0, 1 or 2, so the
				// current IP may be chosen again.
				ip = ipList.get(new Random().nextInt(ipList.size()));
			}

			// An empty entry is skipped and the current host stays in place.
			if (!TextUtils.isEmpty(ip)) {
				URL.resetMicroShopHost(ip);
			}

		} catch (Exception e) {

			DebugLog.e(e.getMessage() + "");
		}
	}

	/**
	 * 
	 * 切换API
	 */

	public void switchAPIHost() {

		try {
			if (APP.getInstance().getSettings() == null) {
				return;
			}
			ArrayList<String> ipList = APP.getInstance().getSettings().getIpList();
			// Without a configured list, the API moves to the fixed backup IP instead.
			String ip = URL.HOST_IP_BACKUP;
			if (ipList == null || ipList.size() == 0) {

			} else {
				ip = ipList.get(new Random().nextInt(ipList.size()));
			}

			if (!TextUtils.isEmpty(ip)) {
				// The change is global: every later read of URL.API and URL.HOST sees the new IP.
				URL.resetAPIHost(ip);
			}
		} catch (Exception e) {

			DebugLog.e(e.getMessage() + "");
		}
	}
}
