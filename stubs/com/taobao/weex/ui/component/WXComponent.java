/* Stand-in for the Weex SDK: base of native components; the host builds the view and sets props. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.Invoker;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.utils.WXReflectionUtils;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    protected final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private IFComponentHolder mHolder;
    private T mHost;

    /**
     * The parent argument is ignored in this stub, while Weex keeps it as the component's parent.
     */
    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
    }

    /**
     * The lazy flag is ignored here too.
     */
    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent);
    }

    protected abstract T initComponentHostView(Context context);

    public void bindHolder(IFComponentHolder holder) {
        mHolder = holder;
    }

    public void createView() {
        mHost = initComponentHostView(getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public T getRealView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mDomObj.getRef();
    }

    /**
     * Always false in this stub, so every prop goes to its annotated setter; Weex's base class
     * handles common keys such as opacity itself.
     */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    /** Sets props as a page does: setProperty first, else the @WXComponentProp setter of that name. */
    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (setProperty(entry.getKey(), entry.getValue())) {
                continue;
            }
            Invoker invoker = mHolder.getPropertyInvoker(entry.getKey());
            if (invoker != null) {
                try {
                    invoker.invoke(this, WXReflectionUtils.parseArgument(invoker.getParameterTypes()[0], entry.getValue()));
                } catch (Exception e) {
                    throw new RuntimeException("prop " + entry.getKey(), e);
                }
            }
        }
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
