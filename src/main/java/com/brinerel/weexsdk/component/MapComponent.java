/*
 * Weex map component built on an AMap MapView. When the host view is created, it inflates the
 * layout, applies the default UI settings, shows the location dot and centres the camera on a
 * single location fix. Template props then drive the map: startpoint and endpoint add fixed
 * markers and keep their options; markers redraws all markers; lines sends tracks to trace
 * correction and draws the results; and lineplan starts a repeating location client whose every
 * fix triggers a driving-route search. The saved start and end options are re-added each time
 * setMarkers or a route result clears the map. Activity lifecycle calls are forwarded to the
 * MapView, and the plan client is released on destroy.
 */
package com.brinerel.weexsdk.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.component.amap.AMapMarker;
import com.brinerel.weexsdk.component.overlay.DrivingRouteOverlay;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

public class MapComponent extends WXComponent<View> {

    private static final String TAG = MapComponent.class.getSimpleName();
    private MapView mapView;
    private AMap map;
    private Context context;
    private UiSettings uiSettings;
    /**
     * Options of the most recently added start marker, and below it the end marker. They are kept
     * so that code which calls map.clear can put these markers back.
     */
    private MarkerOptions starMarkerOption;
  private MarkerOptions endMarkerOption;
  /**
   * Driver marker at the last point of the most recently finished corrected track. It is replaced
   * each time a correction finishes.
   */
  private Marker latestDriverMarker;
  /**
   * True while a trace correction is in flight. It is read once at the start of setLines and
   * cleared by the failure and finish callbacks.
   */
  private boolean isLineing=false;
  /**
   * Repeating location client of the current line plan. It stays null until lineplan is first set.
   */
  private AMapLocationClient planLocationClient;
  
  public MapComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.map_view, null);
        mapView =  view.findViewById(R.id.map);
        mapView.onCreate(null);
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        initMapUiSetting();
        initBluePosition();
        onceLication();
        return view;
    }
    
    /**
     * Takes one high-accuracy fix. On success the camera moves there at zoom 13, replacing the
     * initial 15.1. The client is destroyed inside its own callback whether or not the fix
     * succeeded, so it lives only until the first result arrives.
     */
    private void onceLication() {
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
        
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude()), 13));
                }
                mLocationClient.onDestroy();
            }
        });

        mLocationClient.startLocation();
    }
    
    @WXComponentProp(name = "uiconfig")
    public void mapUiSetting(JSONObject obj) {

        if (obj.containsKey("compass")) {
            uiSettings.setCompassEnabled(obj.getBoolean("compass"));
        }

        if (obj.containsKey("center")) {
            View cenrerView = getRealView().findViewById(R.id.zhongxin);
            boolean isShow = obj.getBoolean("center");
            if (isShow) {
                cenrerView.setVisibility(View.VISIBLE);
            } else {
                cenrerView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @WXComponentProp(name = "startpoint")
    public void startPosition(double[] point) {
        if (point != null && point.length == 2 && point[0] > 0 && point[1] > 0) {
            LatLng latLng = new LatLng(point[0], point[1]);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_start));
            MarkerOptions markerOptions = createMarkerOptions(latLng, bitmapDescriptor);
            starMarkerOption = markerOptions;
            map.addMarker(markerOptions);
        }

    }

    @WXComponentProp(name = "endpoint")
    public void endPosition(double[] point) {
        if (point != null && point.length == 2 && point[0] > 0 && point[1] > 0) {
            LatLng latLng = new LatLng(point[0], point[1]);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_end));
            MarkerOptions markerOptions = createMarkerOptions(latLng, bitmapDescriptor);
            endMarkerOption = markerOptions;
            map.addMarker(markerOptions);
        }
    }
  
  @WXComponentProp(name = "lines")
  public void setLines(String json){
  
    LogHelper.e(TAG, "收到的数据为:" + json);
    JSONArray jsonArray = JSON.parseArray(json);
    if (jsonArray == null) {
      return;
    }
    // A correction still running skips this whole update; every track of an update is corrected.
    final boolean busy = isLineing;
    for (int i = 0; i < jsonArray.size(); i++) {
      JSONArray lines = jsonArray.getJSONArray(i);
      List<TraceLocation> traceLocations = new ArrayList<>();
      for (int j = 0; j < lines.size(); j++) {
        JSONArray position = lines.getJSONArray(j);
        TraceLocation traceLocation = new TraceLocation();
        traceLocation.setLatitude(position.getDouble(0));
        traceLocation.setLongitude(position.getDouble(1));
        traceLocation.setTime(position.getLong(2));
        traceLocation.setBearing(position.getFloat(3));
        traceLocation.setSpeed(position.getFloat(4));
        traceLocations.add(traceLocation);
      }
      // Only tracks with more than two points are sent for correction, so a track of two points is
      // dropped.
      if(traceLocations.size()>2&&!busy){
        isLineing=true;
        // Each sent track gets its own new overlay, so tracks are drawn separately. Nothing in
        // this method removes overlays from earlier updates.
        final TraceOverlay mTraceOverlay = new TraceOverlay(mapView.getMap());
        mTraceOverlay.zoopToSpan();
        LBSTraceClient lbsTraceClient = LBSTraceClient.getInstance(context);
        // The first argument, 1000, is the line ID that every callback below reports back as
        // lineID.
        lbsTraceClient.queryProcessedTrace(1000, traceLocations, 1,
            new TraceListener() {
          
              @Override
              public void onRequestFailed(int lineID, String errorInfo) {
                LogHelper.e(TAG,"轨迹纠偏失败错误码"+lineID+"--"+errorInfo);
                // Clearing the flag on failure lets the next lines update start a correction.
                isLineing=false;
              }
          
              @Override
              public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
                LogHelper.e(TAG,"路线ID="+lineID+"--index="+index+"--segments="+JSON.toJSONString(segments));
                mTraceOverlay.setTraceStatus(1);//区分轨迹状态
                mTraceOverlay.add(segments);//segments为纠偏后的轨迹点串
              }
          
              @Override
              public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
                LogHelper.e(TAG,"轨迹纠偏结束lineID="+lineID+"--linepoints="+JSON.toJSONString(linepoints)+"--distance="+distance+"--watingtime="+watingtime);
                mTraceOverlay.setTraceStatus(3);//区分轨迹状态
                isLineing=false;
  
                // Only one driver marker is kept. The previous marker is removed before a new one
                // is placed at the last corrected point, using the driver.png asset.
                if (latestDriverMarker != null) {
                  latestDriverMarker.remove();
                }
                LatLng lastLatLng = linepoints.get(linepoints.size() - 1);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(lastLatLng);
                markerOptions.title("1");
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromAsset("driver.png");
                markerOptions.icon(bitmapDescriptor);
                latestDriverMarker = map.addMarker(markerOptions);
              }
            });
      }
    }
  }
  
  
  @WXComponentProp(name = "markers")
    public void setMarkers(List<AMapMarker> markers) {
        LogHelper.e(TAG, "接收到的值为:" + JSON.toJSONString(markers));
        if (markers != null && markers.size() > 0) {
            map.clear(true);
            if (starMarkerOption != null) {
                map.addMarker(starMarkerOption);
            }
            if (endMarkerOption != null) {
                map.addMarker(endMarkerOption);
            }
            for (AMapMarker aMapMarker : markers) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(aMapMarker.position[0], aMapMarker.position[1]));
                markerOptions.title(aMapMarker.title);
                BitmapDescriptor bitmapDescriptor ;
                String iconFlag = aMapMarker.icon;
                // An icon value containing "driver", "user" or "shop" uses the driver.png asset.
                // Any other value, or an empty one, uses the icon_location drawable. For example,
                // "shop_3" gives driver.png.
                if (!TextUtils.isEmpty(iconFlag)) {
                    LogHelper.e(TAG,"icon为:"+iconFlag);
                    if (iconFlag.contains("driver")) {
                        bitmapDescriptor  = BitmapDescriptorFactory.fromAsset("driver.png");
                    } else if (iconFlag.contains("user")) {
                        bitmapDescriptor  = BitmapDescriptorFactory.fromAsset("driver.png");
                    } else if (iconFlag.contains("shop")) {
                        bitmapDescriptor  = BitmapDescriptorFactory.fromAsset("driver.png");
                    } else {
                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
                    }
                } else {
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location));
                }
                markerOptions.icon(bitmapDescriptor);
                
                Marker marker = map.addMarker(markerOptions);
                // The source AMapMarker is attached to the map marker so it can be read back from
                // the marker later.
                marker.setObject(aMapMarker);
            }
        }
    }

    @WXComponentProp(name = "lineplan")
    public void linePlan(List<AMapMarker> mapMarkers) {
        LogHelper.e(TAG, "接收到的值为:" + JSON.toJSONString(mapMarkers));
        // A new plan replaces the previous one, whose 20 s location client is released.
        if (planLocationClient != null) {
            planLocationClient.onDestroy();
        }
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        planLocationClient = mLocationClient;

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(20_000L);
        mLocationClient.setLocationOption(mLocationOption);

        // The listener captures this call's list, so a changed list takes effect only through the
        // next lineplan call, which creates a new client.
        mLocationClient.setLocationListener(new MyAMapLocationListener(mapMarkers));

        mLocationClient.startLocation();

    }

    /**
     * Runs asynchronously, and the result arrives in MyOnRouteSearchListener.onDriveRouteSearched.
     * Each call builds a new RouteSearch, so every location fix sends its own request. No avoid
     * areas and an empty avoid-road string are passed.
     */
    private void startRouteSearch(LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> passedByPoints) {
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new MyOnRouteSearchListener());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                17,
                passedByPoints, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Builds marker options that cannot be dragged and lie flat on the map plane. Used for the
     * start and end markers.
     */
    private MarkerOptions createMarkerOptions(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitmapDescriptor);
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.setFlat(true);

        return markerOptions;
    }


    /**
     * Turns on the scale bar, zoom buttons, zoom gestures and my-location button, and turns off
     * tilt, rotate and the compass. The uiconfig prop can turn the compass back on. The starting
     * zoom is 15.1 until the one-shot fix succeeds.
     */
    private void initMapUiSetting() {
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);//缩放
        uiSettings.setMyLocationButtonEnabled(true);//回到用户所在位置
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);

        uiSettings.setRotateGesturesEnabled(false);
        map.moveCamera(CameraUpdateFactory.zoomTo(15.1f));
    }

    /**
     * Shows the location dot, refreshed every 2000 ms. The display type value is passed as is.
     */
    private void initBluePosition() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);//定位蓝点展现模式
        myLocationStyle.interval(2000);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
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

    /**
     * On destroy the repeating plan client is also stopped, so fixes and route searches end with
     * the activity. The one-shot client needs no cleanup here because it destroys itself in its
     * own callback.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (planLocationClient != null) {
            planLocationClient.onDestroy();
        }
        mapView.onDestroy();
    }


    /**
     * Only driving results are handled. The bus, walk and ride callbacks are empty because
     * startRouteSearch only ever starts driving searches.
     */
    private class MyOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // 1000 is the success code of the search service. On success the first path is drawn.
            if (errorCode == 1000) {
                if (result != null && result.getPaths() != null) {
                    DrivePath drivePath = result.getPaths().get(0);

                    // Clearing first means each new route result, one per 20 s fix, removes the
                    // previous route, the markers from setMarkers and any trace lines. Only the
                    // start and end markers are restored.
                    map.clear(true);
                    if (starMarkerOption != null) {
                        map.addMarker(starMarkerOption);
                    }
                    if (endMarkerOption != null) {
                        map.addMarker(endMarkerOption);
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            context, map, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }

    /**
     * Turns each location fix into a route search toward the first marker, passing up to 16 of the
     * following markers as waypoints.
     */
    private class MyAMapLocationListener implements AMapLocationListener {

        private List<AMapMarker> mapMarkers;
        public MyAMapLocationListener(List<AMapMarker> mapMarkers) {
            this.mapMarkers = mapMarkers;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // 17 caps the loop bound, allowing at most 16 waypoints. With 5 markers, entries 1 to
            // 4 become waypoints. With 20 markers, entries 1 to 16 are used and entries 17 to 19
            // are dropped.
            int passedBySize = 17;
            if (aMapLocation.getErrorCode() == 0 && mapMarkers != null && mapMarkers.size() > 0) {
                AMapMarker endMarker = mapMarkers.get(0);
                LatLonPoint startLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LatLonPoint endLatLonPoint = new LatLonPoint(endMarker.position[0], endMarker.position[1]);
                // A failed fix or an empty list does nothing. A single marker routes straight from
                // the current fix with no waypoints.
                if (mapMarkers.size() == 1) {
                    startRouteSearch(startLatLonPoint, endLatLonPoint, null);
                } else if (mapMarkers.size() >= 2) {
                    if (mapMarkers.size() < 17) {
                        passedBySize = mapMarkers.size();
                    }
                    List<LatLonPoint> passedByPoints = new ArrayList<>();
                    for (int i = 1; i < passedBySize; i++) {
                        AMapMarker aMapMarker = mapMarkers.get(i);
                        passedByPoints.add(new LatLonPoint(aMapMarker.position[0], aMapMarker.position[1]));
                    }
                    startRouteSearch(startLatLonPoint, endLatLonPoint, passedByPoints);

                }
            }
        }
    }
}
