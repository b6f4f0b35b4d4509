/*
 * About screen: onCreate inflates activity_about, then finds views and sets the top bar colour and
 * version text, wires the back button and hides top-bar views it does not use. The fl_back button
 * and the Back key both simply finish the activity.
 */
package com.lanridex.qqhuanletao.account;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.culiu.core.utils.common.DeviceUtils;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;
import com.lanridex.qqhuanletao.app.model.Sex;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private TextView title;
	private LinearLayout ll_edit;
	private TextView tv_back;
	private Context context;
	private RelativeLayout rl_fav_topbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must be set before findviewbyId, which passes context to CuliuConfiguration and
		// DeviceUtils.
		context=this;
		findviewbyId();
		setListener();
		process();
		getData();
	}


	protected void findviewbyId() {
		back = mViewFinder.find(R.id.fl_back);
		title = mViewFinder.find(R.id.tv_title);
		tv_back = mViewFinder.find(R.id.tv_back);
		ll_edit = mViewFinder.find(R.id.ll_edit);
		TextView tv_version = mViewFinder.find(R.id.tv_version);
		rl_fav_topbar=mViewFinder.find(R.id.rl_fav_topbar);
		Sex sex=CuliuConfiguration.getInstance().getSex(context);
		// Any value other than Sex.SEX_BOY, including null, gets the girl colour.
		if(sex == Sex.SEX_BOY){
			rl_fav_topbar.setBackgroundColor(getResources().getColor(R.color.topbar_bgcolor_boy));
		}else{
			rl_fav_topbar.setBackgroundColor(getResources().getColor(R.color.topbar_bgcolor_girl));
		}
		title.setText("关于我们");
		String version = DeviceUtils.getVersionName(context);
		// With version "2.3" the text is the app name followed by "V2.3"; without a version name
		// only the app name shows.
		if (version != null) {
			tv_version.setText(getResources().getString(
					R.string.app_name)
					+ "V" + version);
		} else {
			tv_version.setText(getResources().getString(
					R.string.app_name));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_back:
			finish();
			break;

		default:
			break;
		}
	}

	protected void setListener() {
		back.setOnClickListener(this);
	}

	protected void process() {
		hide(tv_back);
		hide(ll_edit);
	}

	protected void getData() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Reacts only to the down event of Back and returns true to consume it, so super's default
	    // handling never runs for it; other keys fall through.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            finish();
	            return true;
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}


}
