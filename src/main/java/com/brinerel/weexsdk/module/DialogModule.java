/*
 * Shows a modal dialog for Weex scripts that holds either a page rendered from a URL or a bare
 * spinner, and closes it with hide. The dialog, its rendering instance and the callback are
 * static, so one dialog is shared across module instances, and show and progress both close any
 * earlier one first. show only starts rendering in a new WXSDKInstance; the dialog itself is built
 * in onViewCreated once the view arrives. hide dismisses it, passes its map to the stored callback
 * and destroys the instance.
 */
package com.brinerel.weexsdk.module;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.brinerel.weexsdk.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class DialogModule extends WXModule implements IWXRenderListener {

    private static WXSDKInstance mInstance;
    private static JSCallback _callback;
    private static Dialog dialog;

    /**
     * Lets onViewCreated build at most one dialog per render; hide sets it back to true.
     */
    private boolean tag = true;

    @JSMethod(uiThread = true)
    public void show(String url, Map<String, Object> parames, JSCallback callback) {
        // Closes any earlier dialog first; that dialog's callback, if one is set, receives null.
        hide(null);
        _callback = callback;
        mInstance = new WXSDKInstance(mWXSDKInstance.getContext());
        mInstance.registerRenderListener(this);
        // parames is passed twice, once as the options map and once serialized to JSON as the init
        // data.
        mInstance.renderByUrl("dialog_1", url, parames, JSON.toJSONString(parames), WXRenderStrategy.APPEND_ONCE);
    }

    @JSMethod(uiThread = true)
    public void progress() {
        hide(null);
        dialog = new Dialog(mWXSDKInstance.getContext());
        dialog.setCancelable(false);
        mInstance = new WXSDKInstance(mWXSDKInstance.getContext());
        ProgressBar pb = new ProgressBar(mWXSDKInstance.getContext());
        pb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pb.setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(pb);
        dialog.show();
    }

    @JSMethod(uiThread = true)
    public void hide(Map<String, Object> parames) {
        tag = true;
        if (dialog != null) {
            dialog.dismiss();
            if (_callback != null) {
                // The script that called show gets hide's map as the dialog's result.
                _callback.invoke(parames);
            }
            setNull();
        }
    }

    private void setNull() {
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = null;
        _callback = null;
        dialog = null;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The tag check keeps repeated view callbacks from stacking several dialogs.
        if (tag) {
            dialog = new AlertDialog.Builder(mWXSDKInstance.getContext(), R.style.inputDialog)
                    .setView(view).create();
            dialog.setCancelable(false);
            dialog.show();
            tag = false;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
