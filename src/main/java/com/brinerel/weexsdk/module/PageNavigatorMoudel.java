/*
 * Navigation module for Weex scripts. push requires a non-empty "url", adds an http scheme when
 * the URL has none, and copies every parameter into an Intent aimed at the current activity class.
 */
package com.brinerel.weexsdk.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class PageNavigatorMoudel extends WXModule {
    private JSCallback callback;
    private static final String KEY_URL = "url";

    @JSMethod(uiThread = true)
    public void push(Map<String, String> param, final JSCallback callback){
        // A missing key or an empty url returns without storing the callback.
        if(param.containsKey(KEY_URL)){
            String url = param.get(KEY_URL);
            if(!TextUtils.isEmpty(url)){
                this.callback=callback;
                Uri rawUri = Uri.parse(url);
                String scheme=rawUri.getScheme();
                Uri.Builder builder = rawUri.buildUpon();
                // For example, a URL with no scheme part gets "http", while one that already has a
                // scheme keeps it.
                if(TextUtils.isEmpty(scheme)){
                    builder.scheme("http");
                }
                Intent intent = new Intent(mWXSDKInstance.getContext(),mWXSDKInstance.getContext().getClass());
                // Each entry, url included, becomes a string extra under its own key.
                for(Map.Entry<String,String> item:param.entrySet()){
                    intent.putExtra(item.getKey(),item.getValue());
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void pop(Map<String, String> param, final JSCallback callback){

    }

    @JSMethod(uiThread = true)
    public void refresh(){

    }

    @JSMethod(uiThread = true)
    public void finLis(){

    }

    @JSMethod(uiThread = true)
    public void navTop(){

    }
}
