/* Stand-in for the Weex SDK: base of native modules; the host sets the instance that calls it. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
