/*
 * Stand-in for the Weex SDK's page instance. It renders no script: renderByUrl keeps the URL and,
 * on the main looper, hands its listener an empty root view and onRenderSuccess. The host's part,
 * played here in place of a page's script: callModule calls a registered module's method by name,
 * and createComponent puts a registered component on the page and sets its props.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private static int nextId = 1;
    private final Context mContext;
    private final String mInstanceId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<WXComponent> components = new ArrayList<>();
    private final List<OnInstanceVisibleListener> visibleListeners = new ArrayList<>();
    private IWXRenderListener renderListener;
    private FrameLayout rootView;
    private String bundleUrl;

    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(nextId++);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            final int width, final int height, WXRenderStrategy flag) {
        bundleUrl = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                rootView = new FrameLayout(mContext);
                if (renderListener != null) {
                    renderListener.onViewCreated(WXSDKInstance.this, rootView);
                    renderListener.onRenderSuccess(WXSDKInstance.this, width, height);
                }
            }
        });
    }

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, new HashMap<String, Object>());
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        WXSDKManager.getInstance().fireEvent(mInstanceId, ref, type, data);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(mInstanceId, null, eventName, params);
    }

    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        visibleListeners.add(listener);
    }

    public void removeOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        visibleListeners.remove(listener);
    }

    /**
     * Only components and visibility listeners are told here; Weex also passes resume, pause and
     * destroy on to the instance's modules, which this stub never does, so a module's lifecycle
     * hooks stay uncalled.
     */
    public void onActivityResume() {
        for (WXComponent component : components) {
            component.onActivityResume();
        }
        for (OnInstanceVisibleListener listener : new ArrayList<>(visibleListeners)) {
            listener.onAppear();
        }
    }

    public void onActivityPause() {
        for (WXComponent component : components) {
            component.onActivityPause();
        }
        for (OnInstanceVisibleListener listener : new ArrayList<>(visibleListeners)) {
            listener.onDisappear();
        }
    }

    /**
     * Unlike Weex, this does not destroy the instance; modules stay kept and a pending render
     * still reaches its listener until destroy is called.
     */
    public void onActivityDestroy() {
        for (WXComponent component : components) {
            component.onActivityDestroy();
        }
    }

    /** Releases the instance: a render still pending no longer reaches its listener. */
    public void destroy() {
        // Nothing else is released: components, modules and the root view stay as they were, where
        // Weex's destroy also tears down the instance's components and modules.
        renderListener = null;
    }

    /** The module object this instance keeps under a registered name. */
    public WXModule getModule(String name) throws Exception {
        WXModule module = modules.get(name);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.getModule(name);
            if (clazz == null) {
                throw new IllegalArgumentException("no module " + name);
            }
            module = clazz.newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    /**
     * Calls module.method with the JSON array's values turned into the parameter types; each
     * JSCallback parameter takes the next of callbacks. A uiThread method runs on the main looper.
     */
    public void callModule(String name, String methodName, String jsonArgs, JSCallback... callbacks) throws Exception {
        final WXModule module = getModule(name);
        Method found = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getAnnotation(JSMethod.class) != null) {
                found = m;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no method " + name + "." + methodName);
        }
        final Method method = found;
        JSONArray values = jsonArgs == null || jsonArgs.isEmpty() ? new JSONArray() : JSON.parseArray(jsonArgs);
        final Object[] args = new Object[method.getParameterTypes().length];
        int value = 0;
        int callback = 0;
        for (int i = 0; i < args.length; i++) {
            if (method.getParameterTypes()[i] == JSCallback.class) {
                args[i] = callback < callbacks.length ? callbacks[callback++] : null;
            } else {
                args[i] = value < values.size()
                        ? WXReflectionUtils.parseArgument(method.getGenericParameterTypes()[i], values.get(value)) : null;
                value++;
            }
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        if (method.getAnnotation(JSMethod.class).uiThread()) {
            mainHandler.post(call);
        } else {
            call.run();
        }
    }

    /** Puts a registered component on the page, its view in the root view, and sets its props. */
    public WXComponent createComponent(String tag, Map<String, Object> props) throws Exception {
        WXComponent component = WXSDKEngine.createComponent(this, tag, tag + components.size());
        components.add(component);
        if (rootView != null) {
            rootView.addView(component.getHostView());
        }
        component.updateProperties(props);
        return component;
    }
}
