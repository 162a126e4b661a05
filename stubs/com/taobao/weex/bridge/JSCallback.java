/* Stand-in for the Weex SDK: a page's callback; the host hands one in with each module call. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
