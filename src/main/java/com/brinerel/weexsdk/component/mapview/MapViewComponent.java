/*
 * Shows an AMap map inside a Weex component and marks a destination on it. initComponentHostView
 * inflates the layout, calls onCreate on the MapView and keeps its AMap; setData needs these and
 * the stored context, so it must come later. A valid "data" JSON string is parsed into a
 * MapViewBean, the my-location layer is turned on, and a one-shot location request starts. On a
 * successful fix the destination marker is added and the camera moves to the device position.
 * Activity resume, pause and destroy are passed on to the MapView.
 */
package com.brinerel.weexsdk.component.mapview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class MapViewComponent extends WXComponent<View> {
    private static final String TAG = MapViewComponent.class.getSimpleName();
    private Context context;
    private AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private MapView mapView;
    private AMap aMap;
    private MapViewBean mapViewBean;

    public MapViewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.compomemt_mapview, null);
        mapView = (MapView) view.findViewById(R.id.mapId);
        // MapView must get onCreate before its map is used; null means no saved state is restored.
        mapView.onCreate(null);
        aMap = mapView.getMap();

        return view;
    }

    @WXComponentProp(name = "data")
    public void setData(String type) {
        LogHelper.e(TAG, "接收到的数据为:" + type);
        // TextUtils.isEmpty covers null, and strings of two characters or fewer, like "{}", are
        // skipped. Text that is not a JSON object throws JSONException before the assignment, so
        // mapViewBean keeps its old value.
        if (!TextUtils.isEmpty(type) && type.length() > 2) {
            try {
                JSONObject jsonObject = new JSONObject(type);
                mapViewBean = MapViewBean.createByJson(jsonObject);
                // Each valid value starts a new location client, and releases the one before. A
                // client is destroyed after its fix, or at activity destroy.
                locationOnce();
            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.e(TAG, "收到的数据不是json字符串");
            }
        }
    }

    /**
     * 只定位一次的方式
     */
    private void locationOnce() {
        // Enables the my-location layer on the map before each new request.
        startMyLocation();

        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // The client is stopped and destroyed on the first fix, good or failed.
                        mlocationClient.stopLocation();//停止定位
                        mlocationClient.onDestroy();//销毁定位客户端。
                        //定位成功回调信息，设置相关消息
                        int l = amapLocation.getLocationType();//获取当前定位结果来源
                        double lat = amapLocation.getLatitude();//获取纬度
                        double lon = amapLocation.getLongitude();//获取经度
                        float accuracy = amapLocation.getAccuracy();//获取精度信息
                        // Reads the mapViewBean field at callback time, not the value it had when
                        // the request started.
                        showInMap(mapViewBean,amapLocation);
                        LatLng Latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // Zooms to level 12, centred on the device's own position rather than the
                        // destination.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Latlng, 12));
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        // No retry follows a failed fix; a new request starts only on the next
                        // valid setData.
                        mlocationClient.onDestroy();
                    }
                }
            }
        });
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    private void startMyLocation() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        AMap aMap = mapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        // Shows the my-location button and turns on the my-location layer on the map returned by
        // getMap.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 在地图上添加终点标记
     */
    private void showInMap(MapViewBean mapViewBean,AMapLocation amapLocation) {
        // A null bean adds no marker. For example, data "{ }" passes setData's length check at
        // three characters, but its JSONObject prints as "{}", so createByJson returns null.
        if (mapViewBean != null) {
            MapViewBean.Dest dest = mapViewBean.getDest();

            // dest is never null here, because Dest.createByJson always returns an object; with no
            // "pos1" the marker lands at 0, 0.
            LatLng dnetLatLng = new LatLng(dest.getLat(), dest.getLng());
            BitmapDescriptor bitmapDescriptor;
            String iconName = dest.getIcon();
            // icon is null only when "pos1" was absent or empty; treating it as "" lets the
            // contains checks run.
            if (iconName == null) {
                iconName = "";
            }
            // The checks run in the order user, driver, shop, so an icon string naming more than
            // one takes the first match.
            if (iconName.contains("user")) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
            } else if (iconName.contains("driver")) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
            } else if (iconName.contains("shop")) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
            }
            // The marker is flat and not draggable, and each successful fix adds one more marker
            // through addMarker.
            MarkerOptions markerOptions = new MarkerOptions().position(dnetLatLng).icon(bitmapDescriptor).draggable(false).setFlat(true);
            aMap.addMarker(markerOptions);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mapView.onResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        mapView.onPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the last client, if one was created.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
    }
}
