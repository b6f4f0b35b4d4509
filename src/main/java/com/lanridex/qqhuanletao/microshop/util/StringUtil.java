/*
 * Small string helpers for empty checks, trimmed comparison and null-tolerant TextView text.
 */
package com.lanridex.qqhuanletao.microshop.util;

import android.widget.TextView;

public class StringUtil {

	/**
	 * 判断字符串是否是空(null或"")
	 * @return true:是空 false:不是空
	 */
	public static boolean isEmptyString(String str) {
		// Only null and "" count as empty; " " does not.
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * 去掉首尾空白后比较字符串
	 */
	public static boolean isEquals(String str1, String str2) {
		// Both arguments must be non-null.
		return str1.trim().equals(str2.trim());
	}
	/**
	 * 设置TextView显示文字的内容
	 */
	public static void setTextView(TextView tv, String str) {
		if(isEmptyString(str)) {
			tv.setText("");
		}else {
			tv.setText(str);
		}
	}
}
