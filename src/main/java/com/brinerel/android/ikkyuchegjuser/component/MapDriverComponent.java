/*
 * Weex map component that marks one driver position, parsed from a JSON object with lat and lng in
 * the "info" attribute, and also shows the user's location. The first "info" value goes through
 * the annotated setData, which creates the map, makes this component the location source and
 * camera listener, and draws the marker; later values redraw the marker directly from setProperty.
 * When the map activates the location source, a high-accuracy client starts and its first callback
 * ends it. The first successful fix moves the camera to the driver at the zoom last left by the
 * user.
 */
package com.brinerel.android.ikkyuchegjuser.component;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.pojo.DriverLatlng;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class MapDriverComponent extends WXComponent<MapView> implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener {
    private static final String TAG = MapDriverComponent.class.getSimpleName();
    private MapView mHost;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    /**
     * Last parsed driver position; kept when a later info value fails to parse, and 0.0 before any
     * is parsed.
     */
    private double lat;
    private double lng;
    /**
     * Camera zoom, starting at 12 and updated after every camera move.
     */
    private float zoom = 12;
    /**
     * 1 until the first successful fix, then 2; a failed fix leaves it at 1.
     */
    private int fixPhase = 1;

    public MapDriverComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);

    }

    @Override
    protected MapView initComponentHostView(Context context) {


        // Only the view is created here; onCreate and map setup wait for the first info value.
        mHost = new MapView(context);

        return mHost;
    }

    @WXComponentProp(name = "info")
    public void setData(String str) {
        LogHelper.e(TAG, "setData=" + str);
        Bundle b = new Bundle();
        // onCreate must run before getMap; once aMap is set, setProperty takes the direct redraw
        // path.
        mHost.onCreate(b);
        aMap = mHost.getMap();
        UiSettings uiset = aMap.getUiSettings();
        //设置定位资源
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        //设置悬浮按钮
        uiset.setMyLocationButtonEnabled(true);
        //设置显示自己的位置
        aMap.setMyLocationEnabled(true);
        setjsonData(str);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        LogHelper.e(TAG, "setProperty:key=" + key + "--Object=" + param);
        if ("info".equals(key)) {
            LogHelper.e(TAG, "param:" + WXUtils.getString(param, null));

            if (aMap != null) {

                // Updates after setup go straight to setjsonData and stop there; before setup,
                // returning false below lets the annotated setter run.
                setjsonData(WXUtils.getString(param, null));
                return true;
            }

            return false;
        }
        return super.setProperty(key, param);
    }

    private void setjsonData(String str) {
        if (aMap != null) {
            // Clearing makes each new driver marker replace the previous one.
            aMap.clear();
        }
        LogHelper.e(TAG, "!!!!!!!!--------!!!!!!!!-----:" + str);
        // A null or empty string gives dl as null and leaves the map cleared.
        DriverLatlng dl = JSON.parseObject(str, DriverLatlng.class);
        if (dl == null) {
            return;
        }
        lat = dl.lat;
        lng = dl.lng;
        LogHelper.e(TAG, "lat``" + lat + "lng``" + lng);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(lat, lng));
        options.title("司机位置");
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.sijiweizhi));
        aMap.addMarker(options);


    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Callbacks after deactivate has dropped the listener are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                LogHelper.e(TAG, "setData111111111111");
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // only center on the driver the first time
                if (fixPhase == 1) {
                    // Centers on the driver's lat and lng as held now, not on the user's fix.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
                }
                fixPhase = 2;
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                LogHelper.e(TAG, "AmapErr" + errText);
            }
            // Runs on success and failure, so each client delivers one callback before it is
            // stopped and destroyed.
            deactivate();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // Style setup and the client are made only when no client exists; after deactivate the
        // next activate builds both again.
        if (mlocationClient == null) {
            startMyLocation();
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    private void startMyLocation() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(5);
        aMap.setMyLocationStyle(style);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cleared outside the if so the next activate starts a new client.
        mlocationClient = null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stops location updates before the map view is destroyed.
        deactivate();
        mHost.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {

        // Keeps the user's zoom for the centering move in onLocationChanged.
        zoom = position.zoom;
    }
}
