/*
 * Formats money amounts with two decimals and returns an empty string instead of failing.
 */
package com.lanridex.qqhuanletao.microshop.util;

import android.text.TextUtils;

import com.culiu.core.utils.debug.DebugLog;

public class FormatUtil {
	public static final String TAG = "FormatUtil";

	/** 
	 * 将String转成小数点后两位的字符串, 失败时返回空串
	 * 
	 * @param money
	 */
	public static String formatDouble(String money) {
		String newMoney = "";
		try {
			if (!TextUtils.isEmpty(money)) {
				// Rounds to two places: "3.456" gives "3.46" and "7" gives "7.00"; a non-numeric
				// string is logged and yields "".
				newMoney = String.format("%.2f",
						Double.parseDouble(money));
			}
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
		}
		return newMoney;
	}

	/**
	 * 将Double转成小数点后两位的字符串, 为null时返回空串
	 * 
	 * @param dou
	 */
	public static String formatDouble(Double dou) {
		String newMoney = "";
		if (dou != null) {
			try {
				newMoney = String.format("%.2f", dou);
			} catch (Exception e) {
				DebugLog.i(e.getMessage());
			}
		}
		return newMoney;
	}
}
