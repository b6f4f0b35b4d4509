/*
 * A dialog for choosing an order cancellation reason from a radio group, with a title, a content
 * area that callers fill with views, and two buttons. The layout is inflated in the constructor,
 * so the setters can be called at once. Both buttons pass the checked radio button id to the
 * OnButtonClick listener; only the right-hand one also dismisses the dialog.
 */
package com.lanridex.qqhuanletao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;

public class OrderCancelReasonDialog extends Dialog {

	private Context context;
	private RelativeLayout contentView;
	private TextView leftTextView, rightTextView, titleTextView;
	private RadioGroup selectGroup;
	private OnButtonClick onButtonClick;
	private String notice = "请选择原因";
	private boolean isConfirm = false;

	public OrderCancelReasonDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		init();
	}

	public interface OnButtonClick {

		
		/**
		 * reason is the checked radio button id from the group, or -1 when nothing is checked.
		 */
		public void OnLeftButtonClick(int reason);

		public void OnRightButtonClick(int reason);

	}

	public void setOnButtonClick(OnButtonClick onButtonClick) {
		this.onButtonClick = onButtonClick;
	}


	public void setLeftButtonText(String text) {
		if (leftTextView != null)
			leftTextView.setText(text);

	}

	public void setRightButtonText(String text) {
		if (rightTextView != null)
			rightTextView.setText(text);
	}

	public void setTitleText(String text) {
		if (titleTextView != null)
			titleTextView.setText(text);
	}
	
	/**
	 * Views go into the RelativeLayout content area; clearContentViews removes all of them, for
	 * example before refilling it.
	 */
	public void addSelectedView(View view)
	{
		contentView.addView(view);
	}
	
	public void clearContentViews()
	{
		contentView.removeAllViews();
	}
	

	public void setNotice(String notice) {
		this.notice = notice;
	}

	private void init() {

		View view = View.inflate(context, R.layout.cancel_reason_dialog, null);
		setContentView(view);

		titleTextView = (TextView) view.findViewById(R.id.tv_dialog_title);
		selectGroup = (RadioGroup) view.findViewById(R.id.reason_select);
		contentView = (RelativeLayout) view.findViewById(R.id.tv_dialog_content);
		rightTextView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		// The right-hand button is the tv_dialog_cancel view; it dismisses even when no listener
		// is set.
		rightTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onButtonClick != null){
					int id = selectGroup.getCheckedRadioButtonId();
					onButtonClick.OnRightButtonClick(id);
				}
				dismiss();
			}
		});
		
		leftTextView = (TextView) view.findViewById(R.id.tv_dialog_commit);
		// The left-hand button, the tv_dialog_commit view, never dismisses; the listener must call
		// dismiss() itself, and with no listener a tap does nothing.
		leftTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onButtonClick != null){
					int id = selectGroup.getCheckedRadioButtonId();
					onButtonClick.OnLeftButtonClick(id);
				}
			}
		});

	}

	public boolean isConfirm() {
		return isConfirm;
	}

	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}
}
