/*
 * A Weex module that saves a URL in the private "sp_backurl" preferences under the calling Weex
 * instance's id. Each instance keeps its own entry, and a later save from the same instance
 * overwrites it.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class SharePreModule extends WXModule {

    @JSMethod(uiThread = true)
    public void saveBackUrl(String url) {
        SharedPreferences sp = mWXSDKInstance.getContext().getSharedPreferences("sp_backurl", Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling UI thread.
        sp.edit().putString(mWXSDKInstance.getInstanceId(), url).commit();
    }

}
