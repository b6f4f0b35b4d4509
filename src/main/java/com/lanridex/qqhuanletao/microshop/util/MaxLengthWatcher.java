/*
 * Limits an EditText by both character count and byte count; when input goes over the limit it
 * shows a toast and drops the last character.
 */
package com.lanridex.qqhuanletao.microshop.util;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.culiu.core.utils.notification.ToastUtils;

public class MaxLengthWatcher implements TextWatcher {

	private int maxLen = 0;
	private EditText editText = null;
	private Activity mContext;

	private String message;

	public MaxLengthWatcher(Activity context, int maxLen, EditText editText,
			String message) {
		this.mContext = context;
		this.maxLen = maxLen;
		this.editText = editText;
		this.message = message;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int len = str.length();
		int byteLen = str.getBytes().length;
		try {
			// Both limits must be exceeded. With maxLen 10 and UTF-8 bytes, 11 ASCII letters (11
			// bytes) stay, while 11 Chinese characters (33 bytes) are cut to 10.
			if (len > maxLen && byteLen > maxLen * 2) {
				ToastUtils.showShort(mContext,
						message);
				String newStr = str.substring(0, len - 1);
				// setText calls this method again, so a longer paste is shortened one character
				// per call until it fits.
				editText.setText(newStr);
			}
			// 设置光标在最后
			Selection.setSelection(editText.getText(), editText.getText()
					.length());
		} catch (Exception e) {
			Log.i("TTT", "e.toString() " + e.toString());
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
