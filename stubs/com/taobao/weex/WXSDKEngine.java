/*
 * Stand-in for the Weex SDK engine, the host framework whose pages are scripts this machine can't
 * run: it keeps the registered module and component names, and builds registered components for
 * WXSDKInstance's host calls.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.bridge.Invoker;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    /**
     * The application and config are ignored, so no script engine is started; in Weex this call
     * sets up the framework and its JavaScript runtime.
     */
    public static void initialize(Application application, InitConfig initConfig) {
    }

    public static void registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (name == null || clazz == null) {
            throw new WXException("module " + name);
        }
        modules.put(name, clazz);
    }

    public static void registerComponent(String tag, Class<? extends WXComponent> clazz) throws WXException {
        if (tag == null || clazz == null) {
            throw new WXException("component " + tag);
        }
        components.put(tag, clazz);
    }

    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }

    public static Class<? extends WXComponent> getComponent(String tag) {
        return components.get(tag);
    }

    /** Builds the component with whichever of the three constructors it has, then its host view. */
    static WXComponent createComponent(WXSDKInstance instance, String tag, String ref) throws Exception {
        final Class<? extends WXComponent> clazz = components.get(tag);
        if (clazz == null) {
            throw new WXException("no component " + tag);
        }
        WXDomObject dom = new WXDomObject(ref, tag);
        WXComponent component = null;
        for (Constructor<?> c : clazz.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 3) {
                component = (WXComponent) c.newInstance(instance, dom, (WXVContainer) null);
            } else if (types.length == 4) {
                component = (WXComponent) c.newInstance(instance, dom, null, false);
            } else if (types.length == 5) {
                component = (WXComponent) c.newInstance(instance, dom, null, instance.getInstanceId(), false);
            }
        }
        component.bindHolder(new IFComponentHolder() {
            @Override
            public Invoker getPropertyInvoker(String name) {
                for (Method m : clazz.getMethods()) {
                    WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                    if (prop != null && prop.name().equals(name)) {
                        return new Invoker(m);
                    }
                }
                return null;
            }
        });
        component.createView();
        return component;
    }
}
