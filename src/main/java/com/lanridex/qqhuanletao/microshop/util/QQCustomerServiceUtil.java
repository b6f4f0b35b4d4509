/*
 * Opens a QQ conversation with a shop's customer service through the Tencent WPA API. Both
 * sendTalkMsg2QQ overloads check connectivity first and show a toast when offline. The
 * number-based overload passes its number straight to callQQClient. The map-based overload first
 * picks a number per shop with generateQQNumTactics, which remembers the choice in shared
 * preferences. callQQClient builds the QQ token from the app id read by getMetaDataValue.
 */
package com.lanridex.qqhuanletao.microshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.net.NetworkUtils;
import com.culiu.core.utils.notification.ToastUtils;
import com.culiu.core.utils.setting.SettingUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.open.wpa.WPA;

import java.util.ArrayList;
import java.util.Map;

public class QQCustomerServiceUtil {

	/**
	 * 已知客服qq号码时使用
	 * 
	 * @param description
	 *            描述
	 * @param QQNum
	 *            客服qq号码
	 * @param activity
	 */
	public static void sendTalkMsg2QQ(String description, String QQNum,
			Activity activity) {
		if (NetworkUtils.isConnected(activity)) {
			callQQClient(description, QQNum, activity);
		} else {
			ToastUtils.showShort(activity,
					 "没有网络连接");
		}
	}

	/**
	 * 调用QQ客户端,发起与客服QQ的会话
	 * 
	 * @param desc
	 *            描述
	 * @param QQNum
	 *            客服QQ号
	 * @param activity
	 */
	private static void callQQClient(String desc, String QQNum, Activity activity) {
		// appId 取自 AndroidManifest 中的 TA_APPKEY
		String appId = getMetaDataValue(activity);
		QQAuth mqqAuth = QQAuth.createInstance(appId, activity);
		WPA mWPA = new WPA(activity, mqqAuth.getQQToken());
		// A non-zero result shows a generic error toast and logs the code.
		int ret = mWPA.startWPAConversation(activity, QQNum, desc);
		if (ret != 0) {
			ToastUtils
					.showShort(activity,
							 "抱歉，联系客服出现了错误");
			DebugLog.e("调用QQ使用客服,error:" + ret);
		}
	}

	/**
	 * 获取Meta TA_APPKEY的value值（去掉前两个字符）
	 * 
	 * @param context
	 */
	private static String getMetaDataValue(Context context) {
		String appIdValue = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String value = appInfo.metaData.getString("TA_APPKEY");
			if (!TextUtils.isEmpty(value)) {
				// The first two characters of the manifest value are dropped; a missing or empty
				// value leaves the app id empty.
				appIdValue = value.substring(2);
			} else {
				DebugLog.e("AndroidManifest中必须配置Meta的key为TA_APPKEY的值，也就是QQ的appId");

			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.i(e.getMessage());
			DebugLog.e("AndroidManifest中没有找到TA_APPKEY的配置");
		}

		return appIdValue;
	}

	/**
	 * 此方法在请求到shopinfo后使用
	 * 
	 * @param dataMap
	 * @param mActivity
	 */
	@SuppressWarnings("unchecked")
	public static void sendTalkMsg2QQ(Map<String, Object> dataMap,
			Activity mActivity) {
		if (NetworkUtils.isConnected(mActivity)) {
			// The map must hold "service_qqs" as an ArrayList<String> and "shop_id" and
			// "description" as Strings; other types throw ClassCastException.
			if (dataMap == null) {
				DebugLog.i("data can't null");
			} else {
				ArrayList<String> service_qqs = (ArrayList<String>) dataMap
						.get("service_qqs");
				String shopId = (String) dataMap.get("shop_id");
				String description = (String) dataMap.get("description");
				String QQNum = generateQQNumTactics(mActivity, shopId,
						service_qqs);
				callQQClient(description, QQNum, mActivity);
			}
		} else {
			ToastUtils.showShort(mActivity, "没有网络连接");
		}
	}

	/**
	 * 生成QQ号：同一个店铺下使用同一个qq,如无则生成随机号码
	 * 
	 * @param mActivity
	 * @param shopId
	 * @param QQS
	 *            客服当前QQ
	 */
	private static String generateQQNumTactics(Activity mActivity,
			String shopId, ArrayList<String> QQS) {
		// Each shop has its own preference key, shopId plus "-serviceQQ", so different shops can
		// keep different numbers.
		String customerQQ = SettingUtils.getSharedPreferences(mActivity,
				shopId + "-serviceQQ", "");
		String[] qqs = QQS.toArray(new String[QQS.size()]);
		String qq;
		if (!TextUtils.isEmpty(customerQQ)) {
			boolean hasCustomerQQSp = false;
			for (int i = 0; i < qqs.length; i++) {
				if (customerQQ.equals(qqs[i])) {
					hasCustomerQQSp = true;
					break;
				}
			}
			// A stored number is reused only while it is still in the current list; otherwise a
			// new one is drawn and stored.
			if (hasCustomerQQSp) {
				qq = customerQQ;
			} else {
				// Math.random() is in [0, 1), so with 3 numbers the index is 0, 1 or 2. A single
				// number is taken directly, and an empty list throws.
				qq = qqs.length > 1 ? qqs[(int) (Math.random() * qqs.length)]
						: qqs[0];
				SettingUtils.setEditor(mActivity, shopId + "-serviceQQ", qq);
			}
		} else {
			qq = qqs.length > 1 ? qqs[(int) (Math.random() * qqs.length)]
					: qqs[0];
			SettingUtils.setEditor(mActivity, shopId + "-serviceQQ", qq);
		}

		return qq;

	}

}
