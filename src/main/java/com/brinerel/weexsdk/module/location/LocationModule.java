/*
 * Supplies single AMap location fixes to Weex JavaScript. getLocation queues the caller's callback
 * and restarts the client; onLocationChanged sends every queued callback either a JSON string with
 * city, province, latitude and longitude, or "-1" on a location error, then empties the queue and
 * stops the client. Calls made while a request is pending share the next fix.
 */
package com.brinerel.weexsdk.module.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocationModule extends WXModule implements AMapLocationListener {
    /**
     * In milliseconds, the unit setInterval takes.
     */
    private static final long LOCATION_INTERVAL = 200000;
    private static final String TAG = LocationModule.class.getSimpleName();
    private AMapLocationClient mlocationClient;
    /**
     * Every call waiting for the next fix; each gets that fix once.
     */
    private List<JSCallback> callbacks = new ArrayList<>();

    @JSMethod(uiThread = true)
    public void getLocation(String str, JSCallback callback) {
        LogHelper.e(TAG, "getLocation()");
        // Kept before startLocation, so a result that arrives synchronously finds it too.
        callbacks.add(callback);
        // Builds a new client on every call and releases the previous one.
        initLoc();
    }

    private void initLoc() {
        if (mlocationClient != null) {
            // Destroying the old client drops its pending request, but the callbacks already
            // queued remain and are answered by the new client's fix.
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mWXSDKInstance.getContext());
        mlocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Address lookup is enabled so that the city and province read from the fix are filled in.
        mLocationOption.setNeedAddress(true);
        // One-time mode makes each start deliver a single fix rather than a stream.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(LOCATION_INTERVAL);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location leaves the callbacks queued and the client running, so they wait for a
        // later fix.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                String city = aMapLocation.getCity();//城市信息
                String province = aMapLocation.getProvince();//省份信息
                double longitude = aMapLocation.getLongitude();//获取经度
                double latitude = aMapLocation.getLatitude();//获取纬度

                LogHelper.e(TAG, "定位成功:" +
                        "city="+ city +
                        "province=" + province +
                        "longitude="+ longitude +
                        "latitude=" + latitude);

                LocationData locationData = new LocationData(city, province, latitude, longitude);
                JSONObject jsonObject = LocationData.converToJson(locationData);
                LogHelper.e(TAG,"jsonObject=="+jsonObject.toString());
                //返回json数据
                for (JSCallback callback : callbacks) {
                    callback.invoke(jsonObject.toString());
                }
            } else {
                //定位失败
                LogHelper.e(TAG, "定位失败:错误码:" + aMapLocation.getErrorCode() + "错误信息:" + aMapLocation.getErrorInfo());
                for (JSCallback callback : callbacks) {
                    callback.invoke("-1");
                }
            }
            // Cleared after both the success and the error branch, so each queued callback is
            // invoked exactly once.
            callbacks.clear();
            //停止定位
            mlocationClient.stopLocation();
        }
    }
}
