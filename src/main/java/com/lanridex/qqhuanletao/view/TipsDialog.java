/*
 * A reusable tip dialog with a title, a message, an optional sub-message, and commit and cancel
 * buttons. The setters only store the text, and show() copies it into the views before showing, so
 * text set after show() appears on the next show(). A button tap calls the stored
 * MyOnClickListener and then dismisses the dialog. Showing and dismissing need the context to be a
 * live Activity: the constructor keeps it as mActivity, and with a non-Activity context show()
 * never displays the dialog.
 */
package com.lanridex.qqhuanletao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.R;

public class TipsDialog implements View.OnClickListener {

	public Dialog dialog;
	private Context mContext;
	private Activity mActivity;
	private TextView title;
	private TextView msg;
	private TextView submsg;
	private TextView commit;
	private TextView cancel;

	/**
	 * Public, so callers may set them directly as well as through setOnCommitBtnListener and
	 * setOnCancelBtnListener.
	 */
	public MyOnClickListener commitBtnOnClickListener;
	public MyOnClickListener cancelBtnOnClickListener;

	private String titleString = "";
	private String msgString = "";
	private String submsgString = "";
	private boolean isConfirm = false;

	public TipsDialog(Context context) {
		this.mContext = context;

		dialog = new Dialog(mContext, R.style.dialog);
		// The view is inflated with the application context, while the Dialog itself uses the
		// given context.
		View view = View.inflate(mContext.getApplicationContext(),
				R.layout.dialog_custom, null);

		title = (TextView) view.findViewById(R.id.tv_dialog_title);
		msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
		submsg = (TextView) view.findViewById(R.id.tv_dialog_submsg);
		commit = (TextView) view.findViewById(R.id.tv_dialog_commit);
		cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		dialog.setContentView(view);

		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// A non-Activity context makes the cast throw; the error is logged and mActivity stays
		// null.
		try {
			mActivity = (Activity) mContext;
		} catch (Exception e) {
			DebugLog.e(e.getMessage());
		}

	}

	/**
	 * Replaces any key listener on the dialog; keys other than Back return false, so they get
	 * their normal handling.
	 */
	public void setOnKeyListener(final Activity activity, final boolean isFinsish) {
		if(dialog != null) dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				// Back dismisses, finishes the activity if isFinsish
				// is set, and consumes the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if (isFinsish)
						activity.finish();
					result = true;
				}
				return result;
			}
		});

	}

	public void setCancelable(boolean cancelable) {
		if(dialog != null) dialog.setCancelable(cancelable);
	}

	public void setCancelableOnTouch(boolean canceledOnTouchOutside) {
		if(dialog != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		if(dialog != null) dialog.setOnDismissListener(onDismissListener);
	}

	public void show() {
		title.setText(titleString);
		msg.setText(msgString);
		// The sub-message view is touched only when there is text; an empty one leaves its
		// visibility and text unchanged.
		if (!TextUtils.isEmpty(submsgString)) {
			submsg.setVisibility(View.VISIBLE);
			submsg.setText(submsgString);
		}
	    if(mActivity != null && !mActivity.isFinishing())
	    	dialog.show();
	}

	public void dismiss() {
		// Dismisses only while the activity is alive and the dialog is showing; any exception is
		// logged instead of thrown.
		try {
			if(mActivity != null && !mActivity.isFinishing() && dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			DebugLog.e(e.getMessage() + "");
		}
		
	}

	public boolean isShowing() {
		return dialog == null ? false :dialog.isShowing();
	}

	/**
	 * 设置提示Dialog的标题
	 * 
	 * @param title
	 */
	public TipsDialog setTitle(String title) {
		this.titleString = title;
		// Returning this lets the setters be chained, as in setTitle(a).setMessage(b).show().
		return this;
	}

	/**
	 * 设置提示Dialog的提示信息
	 * 
	 * @param msg
	 */
	public TipsDialog setMessage(String msg) {
		this.msgString = msg;
		return this;
	}

	/**
	 * 设置提示Dialog的提示子标题
	 * 
	 * @param submsg
	 */
	public TipsDialog setSubMessage(String submsg) {
		this.submsgString = submsg;
		return this;
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideCancelBtn() {
		cancel.setVisibility(View.GONE);
	}

	/**
	 * 展示取消按钮
	 */
	public void showCancelBtn() {
		cancel.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提交按钮
	 */
	public void hideCommitBtn() {
		commit.setVisibility(View.GONE);
	}

	/**
	 * 展示提交按钮
	 */
	public void showcommitBtn() {
		commit.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// The matching listener runs before the dismiss below; a tap on a button with no listener
		// only dismisses the dialog.
		switch (view.getId()) {
		case R.id.tv_dialog_commit:
			if (commitBtnOnClickListener != null) {
				commitBtnOnClickListener.setOnClickListener(view);
			}
			break;

		case R.id.tv_dialog_cancel:
			if (cancelBtnOnClickListener != null) {
				cancelBtnOnClickListener.setOnClickListener(view);
			}
			break;
		default:
			break;
		}
		if(mActivity != null && !mActivity.isFinishing())
			dialog.dismiss();

	}

	public void setOnCommitBtnListener(String btnText,
			MyOnClickListener onCommitBtnListener) {
		// Unlike the title and messages, button text goes to the view at once.
		commit.setText(btnText);
		this.commitBtnOnClickListener = onCommitBtnListener;
	}

	public void setOnCancelBtnListener(String btnText,
			MyOnClickListener onCancelBtnListener) {
		cancel.setText(btnText);
		this.cancelBtnOnClickListener = onCancelBtnListener;
	}

	public interface MyOnClickListener {
		
		/**
		 * Called with the tapped button view when that button is clicked.
		 */
		public void setOnClickListener(View v);

	}

	/**
	 * isConfirm is only stored here; the dialog itself never reads or changes it.
	 */
	public boolean isConfirm() {
		return isConfirm;
	}

	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}
}
