/* Stand-in for the Weex SDK: what the engine knows of a registered component class. */
package com.taobao.weex.ui;

import com.taobao.weex.bridge.Invoker;

public interface IFComponentHolder {
    Invoker getPropertyInvoker(String name);
}
