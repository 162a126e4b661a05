/* Stand-in for the Weex SDK: a component's property setter as the holder hands it out. */
package com.taobao.weex.bridge;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class Invoker {
    private final Method method;

    public Invoker(Method method) {
        this.method = method;
    }

    public Type[] getParameterTypes() {
        return method.getGenericParameterTypes();
    }

    public Object invoke(Object receiver, Object... params) throws Exception {
        return method.invoke(receiver, params);
    }
}
