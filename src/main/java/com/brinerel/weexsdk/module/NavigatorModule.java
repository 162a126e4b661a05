/*
 * Exposes navigation calls to Weex scripts; navTop, which finLis also calls, relaunches the
 * current activity class as a fresh task.
 */
package com.brinerel.weexsdk.module;

import android.content.Intent;

import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class NavigatorModule extends WXModule {
    private static final String TAG = NavigatorModule.class.getSimpleName();
    private static final int RESULTCODE = 99;

    private JSCallback _callback;

    @JSMethod(uiThread = true)
    public void push(Map<String, String> param, final JSCallback callback) {
        LogHelper.e(TAG, "调了NavigatorModule中的push");
    }

    @JSMethod(uiThread = true)
    public void pop(Map<String, String> param, final JSCallback callback) {
        LogHelper.e(TAG, "调了NavigatorModule中的pop");
    }

    @JSMethod(uiThread = true)
    public void finLis() {
        navTop();
    }

    @JSMethod(uiThread = true)
    public void navTop() {
        LogHelper.e(TAG, "navTop");
        // Targets the class of the current context, so the same activity type is launched again;
        // NEW_TASK together with CLEAR_TASK clears the existing task first, leaving the new
        // activity as its only entry.
        Intent intent = new Intent(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
