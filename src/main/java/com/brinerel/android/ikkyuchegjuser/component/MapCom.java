/*
 * Weex map component whose "info" attribute is a JSON object with a type and two lists: type 1
 * draws shop markers from list1, type 2 draws vehicle markers at the current positions in list2.
 * The last parsed type is kept and also decides whether a tapped marker gets the shop info window,
 * whose button fires a "goshop" event with the shop id and kind. The map uses this component as
 * its location source; each activation requests one battery-saving fix, which is stored and
 * centers the camera. Camera moves that end while no tapped marker's window is open fire
 * "mapmoveclick" with the zoom and visible bounds, and that zoom is kept for later centering.
 */
package com.brinerel.android.ikkyuchegjuser.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.pojo.Driver;
import com.brinerel.android.ikkyuchegjuser.pojo.Factory;
import com.brinerel.android.ikkyuchegjuser.pojo.MapListPojo;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapCom extends WXComponent<MapView> implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener {
    private static final String TAG = MapCom.class.getSimpleName();
    private AMap aMap;
    private List<Factory> list1 = new ArrayList<>();
    private List<Driver> list2 = new ArrayList<>();
    private MapView mHost;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last tapped marker; onCameraChange checks whether its info window is open.
     */
    private Marker ma;
    /**
     * Last successful fix; stays null until one arrives.
     */
    private LatLng sll;
    /**
     * Set by onCameraChange, then read and reset by onCameraChangeFinish.
     */
    private boolean ismove = false;
    /**
     * Zoom used when centering on a fix; replaced by the zoom of each reported camera move.
     */
    private float zoom = 13;
    /**
     * Last parsed type; an empty info string leaves it unchanged.
     */
    private int type;


    public MapCom(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected MapView initComponentHostView(@NonNull Context context) {
        mHost = new MapView(context);
        // The map is created here, so aMap is non-null before any info value reaches setData.
        Bundle b = new Bundle();
        mHost.onCreate(b);
        aMap = mHost.getMap();
        startMyLocation();
        return mHost;
    }

    @WXComponentProp(name = "info")
    public void setData(String data) {
        LogHelper.e(TAG, "进入setData---info接收到的值为:" + data);
        // Registration repeats on each info update, with this same object each time.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnInfoWindowClickListener(this);

        setjsonData(data);
    }


    private void setjsonData(String str) {
        LogHelper.e(TAG, "setjsonData为:" + str);
        if (aMap != null) {
            // Clearing removes all previous markers; the location style and button are then
            // applied again.
            aMap.clear();
            startMyLocation();
        }
        // An empty or null string leaves the map cleared and keeps the previous type and lists.
        if (!TextUtils.isEmpty(str)) {
            MapListPojo mapListPojo = JSON.parseObject(str, MapListPojo.class);

            type = mapListPojo.type;
            list1 = mapListPojo.list1;
            list2 = mapListPojo.list2;
            LogHelper.e(TAG, "setjsonData中MapListPojo的type为:" + type);
            if (type == 1) {
                if (list1 != null && list1.size() > 0) {
                    LogHelper.e(TAG, "地图标记List1的数量为:" + list1.size());
                    for (int i = 0; i < list1.size(); i++) {
                        Factory factory = list1.get(i);
                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(factory.lat, factory.lng));
                        String repairtype = "";
                        // A null or empty repairtype becomes "" so that title slot is empty
                        // instead of holding the text null.
                        if (TextUtils.isEmpty(factory.repairtype)) {
                            repairtype = "";
                        } else {
                            repairtype = factory.repairtype;
                        }
                        // Title is name?phone?repairtype?id?type, read back by getInfoWindow; e.g.
                        // "A?1??7?2" splits into A, 1, "", 7, 2, since Java's split keeps empty
                        // fields between separators. A '?' inside any field would shift those
                        // indices.
                        options.title(factory.factoryName + "?" + factory.telPhone + "?" + repairtype + "?" + factory.id + "?" + factory.type);
                        options.snippet(factory.location);
                       int mptype= factory.type;
                       // Kinds 2 and 4 share one icon; any other kind leaves the icon unset.
                       if (mptype==1){
                           options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_xiche));
                       }else if (mptype==2){
                           options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_zhuanxiu));
                       }else if (mptype==3){
                           options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_4sdian));
                       }else if (mptype==4){
                           options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_zhuanxiu));
                       }
                        aMap.addMarker(options);
                    }
                } else {
                    LogHelper.e(TAG, "地图标记List1的数量为:0");

                }
            } else if (type == 2) {
                if (list2 != null && list2.size() > 0) {
                    LogHelper.e(TAG, "地图标记List2救援中的数量为:" + list2.size());
                    for (int i = 0; i < list2.size(); i++) {

                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(list2.get(i).getNowLat(), list2.get(i).getNowLng()));
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.xiaoqiche));
                        aMap.addMarker(options);
                    }
                }
            }
        }

    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignored once deactivate has dropped the listener.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                LogHelper.e(TAG, "onLocationChanged:amapLocation==" + amapLocation.toString());

                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Kept for the distance shown in shop info windows.
                sll = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                // Centers on the fix at the stored zoom, 13 until a reported camera move changes
                // it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sll, zoom));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                LogHelper.e(TAG, "AmapErr" + errText);
            }
            // deactivate here only drops the listener and keeps the client, which
            // setOnceLocation(true) has already stopped after this one fix.
            deactivate();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        LogHelper.e(TAG, "---activate:OnLocationChangedListener=" + listener.toString());
        mListener = listener;
        // The client is built once and kept; deactivate never destroys it.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            // One-shot mode: each startLocation call yields a single result.
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为省电模式精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);


        }
        // Each activation, the first or a tap on the my-location button, asks the kept client
        // for a new fix.
        mlocationClient.startLocation();
    }

    /**
     * Applies the my-location style, button and layer; run at creation and after each clear.
     */
    private void startMyLocation() {

        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(5);
        aMap.setMyLocationStyle(style);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

    }


    @Override
    public void deactivate() {
        LogHelper.e(TAG, "---deactivate");
        // Only the listener is dropped; the client lives until onActivityDestroy.
        mListener = null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Any type other than 1 returns a null view.
        View view = null;
        if (type == 1) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_mapcom_shop, null);

            // title holds name?phone?repairtype?id?type
            final String[] str = marker.getTitle().split("\\?");
            TextView shopname = (TextView) view.findViewById(R.id.shopname);
            TextView dizhi = (TextView) view.findViewById(R.id.dizhi);
            TextView dianhua = (TextView) view.findViewById(R.id.dianhua);
            TextView jl = (TextView) view.findViewById(R.id.jl);
            // This local TextView named type hides the type field for the rest of this block.
            TextView type = (TextView) view.findViewById(R.id.type);

            shopname.setText(str[0]);
            dizhi.setText(marker.getSnippet());
            dianhua.setText("电话:" + str[1]);
            LogHelper.e(TAG, "str[2]:``" + str[2]);
            type.setText(str[2]);

            LatLng ell = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
            // sll is set only after a successful fix; before that no distance is shown.
            if (sll != null) {
                float juli = AMapUtils.calculateLineDistance(sll, ell);
                // Distance in metres is shown in km rounded to one decimal: 2345 m gives
                // round(23.45) = 23, then 23 / 10.0 = 2.3km.
                jl.setText(Math.round(juli / 100.0) / 10.0 + "km");
            }

            Button btn = (Button) view.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    LogHelper.e(TAG, "str[3]``" + str[3]);
                    LogHelper.e(TAG, "str[4]``" + str[4]);
                    // data carries the shop id and sptype the shop kind, both as strings taken
                    // from the title.
                    map.put("data", str[3]);
                    map.put("sptype", str[4]);
                    // Sent with this component's instance id and ref so the page's goshop handler
                    // receives it.
                    WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "goshop", map);
                }
            });

        } else if (type == 2) {


        }
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        ma = marker;
        // Returning true marks the click as handled here, after the window has been shown.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        LogHelper.e(TAG, "onCameraChange");
        // Moves while the last tapped marker's window is open are not reported; with no tapped
        // marker every move is.
        if (ma != null) {
            if (ma.isInfoWindowShown()) {
                ismove = false;

            } else {
                ismove = true;
            }
        } else {
            ismove = true;
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cp) {
        LogHelper.e(TAG, "onCameraChangeFinish:ismove=" + ismove);
        if (ismove) {

            // Bounds are taken for the final target and zoom of the move.
            LatLngBounds bds = aMap.getProjection().getMapBounds(cp.target, cp.zoom);

            zoom = cp.zoom;

            Map<String, Object> map = new HashMap<>();
            // Event keys: zoom, nlat and nlon for the northeast corner, slat and slon for the
            // southwest corner.
            map.put("zoom", cp.zoom);

            map.put("nlat", bds.northeast.latitude);
            map.put("nlon", bds.northeast.longitude);

            map.put("slat", bds.southwest.latitude);
            map.put("slon", bds.southwest.longitude);
            LogHelper.e(TAG, "返回的值为:" + map.toString());
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "mapmoveclick", map);
        }
        // Reset every time so the next move must set it again.
        ismove = false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {


    // A tap on the window only closes it; the button inside is what fires an event.
    marker.hideInfoWindow();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // The client kept across activations is stopped and destroyed here, before the map view.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mHost.onDestroy();
    }
}
