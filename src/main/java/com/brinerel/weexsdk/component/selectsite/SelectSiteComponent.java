package com.brinerel.weexsdk.component.selectsite;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The same map to choose a place on, under its own tag.
 */
public class SelectSiteComponent extends MapChooseComponent {

    public SelectSiteComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }
}
