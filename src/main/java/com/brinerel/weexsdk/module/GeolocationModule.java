/*
 * Wraps the AMap location client for Weex scripts with a one-shot position read, a repeating watch
 * and a stop. getCurrentPosition makes its own client and returns latitude, longitude, address and
 * city a single time. watchPosition keeps one static client, reports each fix as a global event
 * named by the script, and registers for page visibility. stopPosition stops and destroys that
 * shared client and clears the field; disappearing calls it too, so a watch does not survive the
 * page being hidden.
 */
package com.brinerel.weexsdk.module;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class GeolocationModule extends WXModule implements WXSDKInstance.OnInstanceVisibleListener {

    private static final String TAG = GeolocationModule.class.getSimpleName();
    /**
     * Shared by all module instances; only one watch runs at a time, because watchPosition stops
     * the earlier one first.
     */
    private static AMapLocationClient _client;

    @JSMethod
    public void getCurrentPosition(Map<String, String> params, final JSCallback callback) {
        LogHelper.e(TAG, "getCurrentPosition收到的参数:" + params.toString());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocation(true);
        // A new client is used for each call; it is stopped and destroyed after the first fix.
        final AMapLocationClient client = new AMapLocationClient(mWXSDKInstance.getContext());
        client.setLocationOption(option);
        client.startLocation();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", aMapLocation.getLatitude());
                map.put("longitude", aMapLocation.getLongitude());
                map.put("address", aMapLocation.getAddress());
                map.put("city", aMapLocation.getCity());
                callback.invoke(map);
                client.stopLocation();
                client.onDestroy();
            }
        });
    }

    @JSMethod
    public void watchPosition(Map<String, String> params, final String callback) {
        LogHelper.e(TAG, "watchPosition:params=" + params.toString());
        // Ends any earlier watch before a new client replaces the static one.
        stopPosition();
        // Fix interval in milliseconds, 2000 by default; an "interval" entry overrides it, and a
        // string that is not a number makes parseInt throw NumberFormatException.
        int interval = 2000;
        if (params != null & params.containsKey("interval")) {
            interval = Integer.parseInt(params.get("interval"));
        }

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocation(false);
        option.setInterval(interval);
        _client = new AMapLocationClient(mWXSDKInstance.getContext());
        _client.setLocationOption(option);
        _client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                Map<String, Object> data = new HashMap<>();
                // The whole AMapLocation object goes under "data"; callback here is an event name
                // handed to fireGlobalEventCallback, not a JSCallback.
                data.put("data", location);
                mWXSDKInstance.fireGlobalEventCallback(callback, data);
                LogHelper.e(TAG, "watchPosition返回的值为:" + data.toString());
            }
        });
        mWXSDKInstance.addOnInstanceVisibleListener(this);
        _client.startLocation();
    }

    @JSMethod
    public void stopPosition() {
        LogHelper.e(TAG, "====================");
        if (_client != null) {
            _client.stopLocation();
            _client.onDestroy();
            _client = null;
        }
    }

    @Override
    public void onAppear() {
        // Restarts only a client that still exists; after onDisappear the field is null, so a
        // hidden watch is not resumed here.
        if (_client != null)
            _client.startLocation();
    }

    @Override
    public void onDisappear() {
        if (_client != null) {
            // Disappearing destroys the watch and unregisters this listener, so the script has to
            // call watchPosition again afterwards.
            stopPosition();
            mWXSDKInstance.removeOnInstanceVisibleListener(this);
        }
    }
}
