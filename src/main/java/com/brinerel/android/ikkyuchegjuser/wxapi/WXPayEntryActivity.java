/*
 * Receives WeChat's response intent and lets the WeChat SDK parse it and dispatch to onResp.
 * onResp passes the pay error code, as a string, to WeChatPayModule.toCallback and then finishes.
 * When the activity is already running, onNewIntent sends the new intent through the same handler.
 */
package com.brinerel.android.ikkyuchegjuser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinerel.android.ikkyuchegjuser.common.UserCommon;
import com.brinerel.android.ikkyuchegjuser.module.WeChatPayModule;
import com.brinerel.weexsdk.utils.LogHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the pay result; hands its error code to WeChatPayModule.toCallback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, UserCommon.WECAHT_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogHelper.e(TAG, "微信支付结果:" + resp.errCode + resp.errStr);
        // Only pay responses reach the module; any other response type just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayModule.toCallback(String.valueOf(resp.errCode));
        }
        // The activity finishes after every response, so it never stays on screen.
        finish();
    }
}
