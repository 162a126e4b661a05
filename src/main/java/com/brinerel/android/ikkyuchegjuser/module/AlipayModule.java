/*
 * A Weex module that runs an Alipay PayTask for order info passed from JavaScript and reports the
 * outcome to a JS callback. alipay stores the callback in a static field and starts a background
 * thread that calls payV2. That thread posts the returned map to mHandler. handleMessage then
 * invokes the stored callback with a result of "成功" or "失败". Every instance shares the static
 * field, so the callback from the most recent alipay call receives each result.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brinerel.android.ikkyuchegjuser.alipay.PayResult;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class AlipayModule extends WXModule {

	private static final String TAG = AlipayModule.class.getSimpleName();
	/**
	 * The message code that marks a pay result posted from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static JSCallback callback;

	/**
	 * The Handler is built with no Looper argument, so it binds to the Looper of the thread that
	 * constructs the module, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the map that payV2 returned, cast back here.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					Map<String, Object> map = new HashMap<>();
					// TextUtils.equals accepts a null status, and a null status falls to the
					// failure branch.
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						map.put("result" ,"成功");
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						map.put("result" ,"失败");
					}
					// The map sent to JavaScript has exactly one key, "result".
					callback.invoke(map);
					break;
				}
				default:
					break;
			}
		}
	};

	private String orderinfo = "app_id=YOUR_APP_ID&biz_content=%7B%22body%22%3A%22%E8%BF%99%E9%87%8C%E6%98%AF%E5%95%86%E5%93%81%E6%8F%8F%E8%BF%B0%22%2C%22subject%22%3A%22%E6%94%AF%E4%BB%98%E5%AE%9D%E6%B5%8B%E8%AF%95%E5%95%86%E5%93%81%22%2C%22out_trade_no%22%3A%221476155082058%22%2C%22total_amount%22%3A%220.01%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%7D&charset=utf-8&format=JSON&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fpay-notify.example%3A9080%2FIkkyuChegj%2Falipay%2FreceiveNotify.html&sign_type=RSA&timestamp=2016-10-11+11%3A4%3A42&version=1.0&sign=YOUR_SIGN";
	/**
	 * call alipay sdk pay. 调用SDK支付
	 *
	 */
	@JSMethod(uiThread = true)
	public void alipay(final String payInfo, final JSCallback callback) {
		LogHelper.e(TAG, "接收到的值为:`````" + payInfo);
		AlipayModule.callback = callback;
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mWXSDKInstance.getContext());
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(payInfo, true);
				LogHelper.e(TAG, "result" + result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Passing the result through mHandler moves the callback off the pay thread.
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
