/* Stand-in for the Weex SDK: routes the events components fire to the listener the host sets. */
package com.taobao.weex;

import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private EventListener eventListener;

    /** The host's side: what a page's script would receive. ref is null for global events. */
    public interface EventListener {
        void onEvent(String instanceId, String ref, String type, Map<String, Object> data);
    }

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data) {
        if (eventListener != null) {
            eventListener.onEvent(instanceId, ref, type, data);
        }
    }
}
