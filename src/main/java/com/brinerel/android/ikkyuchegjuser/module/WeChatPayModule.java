/*
 * Starts a WeChat payment from a Weex script. wxpay parses the script's JSON into a PayReq,
 * registers the request's appId and sends the request through the WeChat SDK, keeping the callback
 * in the static cal. The static toCallback lets code without this instance pass back a payment
 * result as {"result": ...}. It relies on wxpay having set cal first.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import com.alibaba.fastjson.JSON;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeChatPayModule extends WXModule {

    /**
     * Static, so each wxpay call replaces the previous caller's callback.
     */
    static JSCallback cal;

    private static final String TAG = WeChatPayModule.class.getSimpleName();
    private IWXAPI api;

    @JSMethod(uiThread = true)
    public void wxpay(String params, JSCallback callback) {
        LogHelper.e(TAG, "wxpay接收到的参数为:" + params);
        cal = callback;

        // fastjson fills PayReq's public fields, such as appId and prepayId, from the JSON keys by
        // name.
        PayReq req = JSON.parseObject(params, PayReq.class);

        LogHelper.e(TAG, "appid:" + req.appId);
        LogHelper.e(TAG, "appidpackgae :" + req.packageValue);
        LogHelper.e(TAG, "appidsign :" + req.sign);
        LogHelper.e(TAG, "timestamp :" + req.timeStamp);
        LogHelper.e(TAG, "noncestr :" + req.nonceStr);
        LogHelper.e(TAG, "partnerid :" + req.partnerId);
        LogHelper.e(TAG, "prepayid :" + req.prepayId);

        // The API object is created and registered with the appId taken from the request itself.
        api = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    public static void toCallback(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        cal.invoke(map);
    }
}
