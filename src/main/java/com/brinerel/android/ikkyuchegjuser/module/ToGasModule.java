/*
 * Lets a Weex script open ToGasActivity: toGas starts it from the Weex instance's context with no
 * extras and expects no result back.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.content.Intent;

import com.brinerel.android.ikkyuchegjuser.ui.ToGasActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class ToGasModule extends WXModule {

    @JSMethod(uiThread = true)
    public void toGas() {
        Intent intent = new Intent(mWXSDKInstance.getContext(), ToGasActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }

}
