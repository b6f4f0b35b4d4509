/*
 * Shows a login choice dialog with WeChat, QQ and Taobao buttons and a close button. The
 * constructor inflates the layout once and makes this object the click listener for all four.
 * onClick starts the chosen third-party login, records a Umeng event, and then closes the dialog.
 * show() and closeDialog() reuse the same Dialog, so one instance can be shown again.
 */
package com.lanridex.qqhuanletao.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.statistic.umengstat.UmengStat;
import com.lanridex.qqhuanletao.thirdparty.TaoBao;
import com.lanridex.qqhuanletao.thirdparty.TencentShare;
import com.lanridex.qqhuanletao.thirdparty.WeChat;

public class LoginDialog implements View.OnClickListener{
	private Activity activity;
	private ImageView closeDialog;
	private TextView wechatLogin, qqLogin, taobaoLogin;
	private Dialog dialog;
	
	public LoginDialog(Activity activity){
		this.activity = activity;
		dialog = new Dialog(activity, R.style.dialog);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
		dialog.setContentView(view);
		
		closeDialog = (ImageView)view.findViewById(R.id.dialog_login_close);
		wechatLogin = (TextView) view.findViewById(R.id.login_wechat);
		qqLogin = (TextView) view.findViewById(R.id.login_qq);
		taobaoLogin = (TextView) view.findViewById(R.id.login_taobao);
		
		closeDialog.setOnClickListener(this);
		wechatLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		taobaoLogin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The close button returns right after dismissing; each login choice, and any other id,
		// falls through to the closeDialog() at the end.
		switch (v.getId()) {
		case R.id.dialog_login_close:
			closeDialog();
			return;
			
		case R.id.login_wechat:
			WeChat wechat = new WeChat(activity);
			// The login flow is started before the event is logged and before the dialog closes.
			wechat.login();
			UmengStat.onEvent(activity, "pc_denglu_wx");
			break;
			
		case R.id.login_qq:
			TencentShare qq = new TencentShare(activity, null);
			qq.bindQQ();
			UmengStat.onEvent(activity, "pc_denglu_qq");
			break;
			
		case R.id.login_taobao:
			TaoBao taobao = new TaoBao(activity);
			taobao.authrize();
			UmengStat.onEvent(activity, "pc_denglu_taobao");
			break;
			
		default:
			break;
		}
		
		closeDialog();
	}
	
	public void show(){
		if(dialog == null){
			dialog = new Dialog(activity, R.style.dialog);
		}
		
		dialog.show();
	}
	
	/**
	 * Dismisses only while showing. The dialog is kept, so show() brings it back with its buttons.
	 */
	public void closeDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

}
