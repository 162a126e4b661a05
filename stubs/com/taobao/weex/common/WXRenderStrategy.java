/* Stand-in for the Weex SDK: how a page is rendered (kept, no script runs here). */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
