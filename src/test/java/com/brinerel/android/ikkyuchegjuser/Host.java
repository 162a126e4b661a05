/*
 * Plays a page's part under Robolectric. boot registers an event listener on WXSDKManager and
 * builds the page activity. After that, call and put go through that activity's WXSDKInstance.
 * Callback data is appended to answers, while each event's type and data go to events and
 * eventData at the same index. Each step idles the main looper so posted work finishes, and
 * idleUntil and idleFor also advance the clock for replies from background threads. boot must run
 * before instance, call or put, since they read controller.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: boots the page activity and plays a page's script,
 * calling modules by name and putting components on the page, and records what comes back.
 */
public class Host {
    public final List<Object> answers = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public final List<Map<String, Object>> eventData = new ArrayList<>();
    public ActivityController<WXPageActivity> controller;

    public WXPageActivity boot() {
        return boot(null);
    }

    public WXPageActivity boot(android.content.Intent intent) {
        // The listener is set before the activity is built, so events fired while the page starts
        // are recorded too.
        WXSDKManager.getInstance().setEventListener(new WXSDKManager.EventListener() {
            @Override
            public void onEvent(String instanceId, String ref, String type, Map<String, Object> data) {
                events.add(type);
                eventData.add(data);
            }
        });
        // boot() passes a null intent, and Robolectric gives the activity a default one. setup
        // drives it through create, start and resume.
        controller = Robolectric.buildActivity(WXPageActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    public WXSDKInstance instance() {
        return controller.get().getWXSDKInstance();
    }

    public JSCallback callback() {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }
        };
    }

    /** module.method with JSON arguments; each JSCallback parameter records into answers. */
    public void call(String module, String method, String jsonArgs) throws Exception {
        // Both callbacks record into the same list, so tests tell replies apart only by their
        // order.
        instance().callModule(module, method, jsonArgs, callback(), callback());
        idle();
    }

    public WXComponent put(String tag, Map<String, Object> props) throws Exception {
        WXComponent component = instance().createComponent(tag, props);
        idle();
        return component;
    }

    public static void set(WXComponent component, Map<String, Object> props) {
        component.updateProperties(props);
        idle();
    }

    public void clearEvents() {
        events.clear();
        eventData.clear();
    }

    public static void idle() {
        // Runs only tasks already due. The looper clock does not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up (for background replies). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        // Each round advances looper time 50 ms, checks the condition, then sleeps 20 ms of real
        // time so background threads can post. The deadline is wall-clock, so looper time can run
        // ahead of it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for this long while background work answers. */
    public static void idleFor(long millis) throws Exception {
        // The condition never holds, so the looper runs for the full time.
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** Gives the device a last known location. */
    public static void setDeviceLocation(double lat, double lng) {
        // GPS is enabled and given a fix stamped with the current time. The same fix is returned
        // until the next call replaces it.
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
