/*
 * A Weex module that starts PaizhaoActivity and later hands an image URL back to JavaScript. open
 * stores the callback in a static field. toCallback is static, so it can be called without a
 * module instance. It wraps a URL under "imgurl" and invokes the stored callback, or only logs if
 * no open call has set one yet.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.content.Intent;

import com.brinerel.android.ikkyuchegjuser.ui.PaizhaoActivity;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class PaizhaoModule extends WXModule {

	private static JSCallback _callback; // 只能在open 改变值
	private static final String TAG = PaizhaoModule.class.getSimpleName();

	@JSMethod
	public void open(JSCallback callback) {
		_callback = callback;
		Intent intent = new Intent(mWXSDKInstance.getContext(), PaizhaoActivity.class);
		// The activity is started from the Weex instance's context with no extra flags or extras.
		mWXSDKInstance.getContext().startActivity(intent);
	}

	/**
	 * 回调函数和PaizhaoActivity情况
	 * @param url
	 */
	public static void toCallback(String url) {
		Map<String, Object> map = new HashMap<>();
		map.put("imgurl", url);
		if (_callback != null) {
			LogHelper.e(TAG, "_callback不为空");
			_callback.invoke(map);
		} else {
			LogHelper.e(TAG, "_callback为空");
		}
	}
}
