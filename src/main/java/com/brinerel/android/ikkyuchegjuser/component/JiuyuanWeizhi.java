/*
 * Weex component that shows a map with one marker per record of a JSON array passed as the "info"
 * attribute, plus the user's own location. Setting "info" creates the map on the host view, makes
 * the component the map's location source, then clears the map and draws the markers. When the map
 * activates the location source, a high-accuracy client starts; its first callback, fix or error,
 * passes a good fix to the map and sets the zoom, then stops and destroys the client. The host
 * view must exist before "info" arrives, since setData uses mHost directly.
 */
package com.brinerel.android.ikkyuchegjuser.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.pojo.Factory;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.List;

public class JiuyuanWeizhi extends WXComponent<MapView> implements LocationSource, AMapLocationListener {

    private static final String TAG = JiuyuanWeizhi.class.getSimpleName();
    /**
     * Replaced by each parse; the code allows for it being null afterwards.
     */
    private List<Factory> factorys = new ArrayList<>();
    private MapView mHost;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged acts only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created in activate and destroyed in deactivate, so each activation after a deactivate gets
     * a new client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;


    public JiuyuanWeizhi(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected MapView initComponentHostView(@NonNull Context context) {
        mHost = new MapView(context);
        return mHost;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        System.out.println("setProperty");
        // Returning false for info lets Weex call the annotated setData; other keys get the
        // default handling.
        if ("info".equals(key)) {
            LogHelper.e(TAG, "·········param：···" + WXUtils.getString(param, null));
            return false;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "info")
    public void setData(String d) {

        LogHelper.e(TAG, "setData" + d);
        Bundle b = new Bundle();
        // onCreate runs with an empty Bundle before getMap, so no saved map state is restored; it
        // runs again on every info update.
        mHost.onCreate(b);
        aMap = mHost.getMap();
        UiSettings uiset = aMap.getUiSettings();
        //设置定位资源
        aMap.setLocationSource(this);
        //设置悬浮按钮
        uiset.setMyLocationButtonEnabled(true);
        //设置显示自己的位置
        aMap.setMyLocationEnabled(true);
        setjsonData(d);


    }

    /**
     * 解析json数据
     */
    private void setjsonData(String str) {
        LogHelper.e(TAG, "setjsonData:" + str);
        // Clearing first makes each update replace the previous markers instead of adding to them.
        if (aMap != null)
            aMap.clear();
        factorys = JSON.parseArray(str, Factory.class);
        if (factorys != null && factorys.size() > 0) {
            LogHelper.e(TAG, "``` factorys.size()=" + factorys.size());
            for (int i = 0; i < factorys.size(); i++) {
                MarkerOptions options = new MarkerOptions();

                options.position(new LatLng(factorys.get(i).lat, factorys.get(i).lng));
                // Title packs name, phone, repair type and id joined by '?'; a null field becomes
                // the text null.
                options.title(factorys.get(i).factoryName + "?" + factorys.get(i).telPhone + "?" + factorys.get(i).repairtype+"?"+factorys.get(i).id);
                options.snippet(factorys.get(i).location);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.xiaoqiche));
                aMap.addMarker(options);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                System.out.println("setData111111111111");
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Only the zoom level is set here, to 13.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                LogHelper.e(TAG, "AmapErr" + errText);
            }
            // Runs after success and failure alike, so only the first callback of each client is
            // used.
            deactivate();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists; a repeated activate while one runs just swaps
        // the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();


        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cleared outside the if so the next activate always builds a fresh client.
        mlocationClient = null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stops location updates before the map view is destroyed.
        deactivate();
        mHost.onDestroy();
    }
}
