/*
 * Inflates list footer views from layout resources without attaching them to the parent.
 * getLastPageView also fills the footer's tip text with the caller's string.
 */
package com.lanridex.qqhuanletao.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;

public class ListViewUtils {

	/**
	 * 获取footer加载View
	 * @param context 上下文信息
	 * @param parent 父布局
	 * @return
	 */
	@Deprecated
	public static View getLoadingView(Context context,ViewGroup parent){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false keeps the view unattached: the parent only supplies layout params, and the
		// caller must add the view itself.
		return inflater.inflate(R.layout.footer_loading, parent, false);
	}
	
	/**
	 * 获取最后一页footer view
	 * @param context 上下文信息
	 * @param parent 父布局
	 * @param showString 显示信息
	 * @return
	 */
	public static View getLastPageView(Context context,ViewGroup parent,String showString){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.footer_last_page, parent, false);
		TextView textView = (TextView)footer.findViewById(R.id.footerLastPageTipText);
		// The footer_last_page layout must contain footerLastPageTipText. Otherwise findViewById
		// returns null and this call throws.
		textView.setText(showString);
		return footer;
	}
}
