/*
 * Signs in with WeChat through its open SDK. The constructor creates the API object with the app
 * id from ThirdPartyUtils and registers that id, so login can send its auth request straight away;
 * if WeChat is missing, login only shows a toast. It can also read the installed WeChat version
 * name and test whether its major number is at least six.
 */
package com.lanridex.qqhuanletao.thirdparty;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登陆
 */
public class WeChat {
	private IWXAPI apiAgent;
    public static final String WX_APP_PACKAGE_NAME="com.tencent.mm";
	private Context mContext;

	public WeChat(Context ctx) {
		mContext = ctx;
		init();
	}

	private void init() {
        // The third argument turns on signature checking in the SDK factory; the same app id is
        // then registered with the agent.
        apiAgent=WXAPIFactory.createWXAPI(mContext,ThirdPartyUtils.getWXAppId(),true);
        apiAgent.registerApp(ThirdPartyUtils.getWXAppId());
    }

	public boolean isWXAppInstalled(){
		return apiAgent.isWXAppInstalled();
	}

    public String getWxVersionName(){
        try {
            // Reads the installed package's versionName; if the package is absent or any other
            // exception occurs, the trace is printed and an empty string is returned.
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(WX_APP_PACKAGE_NAME, 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public boolean isWxVersionBiggerThanSix(){
    	boolean result = false;
    	// The major number is the text before the first dot, e.g. "6.3.2" gives "6", parsed to 6,
    	// which passes the >= 6 test; an empty version name gives false.
    	if(!TextUtils.isEmpty(getWxVersionName())){
    		String version = getWxVersionName().substring(0,getWxVersionName().indexOf("."));
    		int mainversion = Integer.parseInt(version);
    		DebugLog.i("wx","-->"+mainversion);
    		if(mainversion >= 6){
    			result = true;
    		}
    	}
    	return result;
    }

	private void loginRequest(){
        SendAuth.Req req=new SendAuth.Req();
        // Requests the user-info scope and sets the state to the app package string before sending
        // through the registered agent.
        req.scope="snsapi_userinfo";
        req.state = "com.lanridex.qqhuanletao";
        apiAgent.sendReq(req);
    }


	public void login(){
        if(isWXAppInstalled()){
            loginRequest();
        }else{
            Toast.makeText(mContext, R.string.wx_not_install, Toast.LENGTH_LONG).show();
        }
    }
}
