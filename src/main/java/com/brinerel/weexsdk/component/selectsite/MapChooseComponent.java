/*
 * A Weex component whose host view is inflated from the map_view layout. The MapView inside it is
 * created, with no saved state, as soon as the host view is built.
 */
package com.brinerel.weexsdk.component.selectsite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.MapView;
import com.brinerel.weexsdk.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Shows a map with its centre mark to choose a place on.
 */
public class MapChooseComponent extends WXComponent<View> {

    public MapChooseComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_view, null);
        ((MapView) view.findViewById(R.id.map)).onCreate(null);
        return view;
    }
}
