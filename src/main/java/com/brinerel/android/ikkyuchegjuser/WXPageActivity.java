/*
 * Hosts one Weex page whose URL comes from the starting intent's data, or from
 * UserCommon.FORMAL_URL when there is none. refresh builds a fresh WXSDKInstance that renders that
 * URL, and the instance answers through the IWXRenderListener callbacks, where onViewCreated makes
 * the rendered view the whole content. Resume, pause and destroy are passed on to whichever
 * instance is current, so refresh must have run before onResume. The activity also adds itself to
 * App in onCreate and removes itself in onDestroy.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brinerel.android.ikkyuchegjuser.common.UserCommon;
import com.brinerel.weexsdk.BaseActivity;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * The main screen: renders the Weex page at the URI it is started with, or UserCommon.FORMAL_URL.
 */
public class WXPageActivity extends BaseActivity implements IWXRenderListener {
    private static final String TAG = WXPageActivity.class.getSimpleName();
    private WXSDKInstance mInstance;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).addActivity(this);
        Uri uri = getIntent().getData();
        // Data on the starting intent takes priority; with no data the fixed page is loaded.
        mUrl = uri != null ? uri.toString() : UserCommon.FORMAL_URL;
        refresh();
    }

    /**
     * Renders the page at mUrl again in a new instance.
     */
    public void refresh() {
        // The previous instance is destroyed before it is replaced, so a repeated refresh does not
        // leave an earlier page running alongside the new one.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        LogHelper.e(TAG, "渲染" + mUrl);
        // TAG is passed as the page name, and no options or initial data are given.
        mInstance.renderByUrl(TAG, mUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Each new instance calls this, so after a refresh the new page's view replaces the old
        // one.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogHelper.e(TAG, "渲染成功");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogHelper.e(TAG, "渲染失败" + errCode + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already set mInstance through refresh before any resume, so it is not null
        // here.
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((App) getApplication()).removeActivity(this);
        mInstance.onActivityDestroy();
    }
}
