/*
 * Opens UploadIconActivity with the script's token as the "token" extra and keeps the script's
 * callback in a static field. The static toCallback can then deliver a URL from outside this
 * module instance.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.content.Intent;

import com.brinerel.android.ikkyuchegjuser.ui.UploadIconActivity;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class UpLoadIconModule extends WXModule {

    /**
     * Static and shared, so each open call replaces the previous caller's callback.
     */
    public static JSCallback callback = null;
    private static final String TAG = UpLoadIconModule.class.getSimpleName();

    @JSMethod(uiThread = true)
    public void open(String token, JSCallback callback) {
        UpLoadIconModule.callback = callback;
        Intent intent = new Intent(mWXSDKInstance.getContext(), UploadIconActivity.class);
        intent.putExtra("token", token);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    public static void toCallback(String url) {
        // A URL that arrives before any open call is logged and dropped.
        if (callback == null) {
            LogHelper.e(TAG, "callback为空");
            return;
        }
        callback.invoke(url);
    }


}
