/*
 * Passes every intent this screen receives, at creation or on reuse, to the WeChat SDK's
 * handleIntent with this activity as the event handler, then closes. Only onResp acts, and it does
 * so through state held on APP: the share type chosen before the share started, and the handler
 * the waiting screen registered.
 */
package com.lanridex.qqhuanletao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.SystemConstants;
import com.lanridex.qqhuanletao.dressing.Constants;
import com.lanridex.qqhuanletao.thirdparty.ThirdPartyUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers. A successful share made by the try-on (试衣) screens marks the share
 * done and tells the waiting screen with message 9; every answer then closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls in step with the newest answer
        // rather than the one that first started the screen.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, ThirdPartyUtils.getWXAppId(), false).handleIntent(intent, this);
        // The screen closes after every intent, whatever the answer was.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // All three conditions must hold: a send-message answer, an OK error code, and a share
        // started from the try-on flow. Cancelled or failed shares and other share types leave
        // both the flag and the handler untouched.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK
                && APP.getInstance().getShareType() == SystemConstants.SHARE_TYPE_SHIYI) {
            Constants.shaitu_success_flag = true;
            Handler handler = APP.getInstance().getShareHandler();
            // With no handler registered, only the flag records the success.
            if (handler != null) {
                handler.sendEmptyMessage(9);
            }
        }
    }
}
