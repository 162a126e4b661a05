/*
 * Hosts an AMap MapView as a Weex component, turning front-end properties into map operations and
 * map interactions into Weex events. Property updates reach setProperty, which converts the raw
 * value and calls the matching setter: markers replace the earlier set, start and end points add
 * fixed markers, and a trace is sent for correction and drawn on a TraceOverlay as results arrive.
 * Clicking a marker whose info holds a url renders that page in a separate WXSDKInstance;
 * onViewCreated stores the rendered view and opens the info window, whose body getInfoContents
 * returns. When uiconfig enables location the component becomes the map's LocationSource, so the
 * map drives activate and deactivate, which start and stop a location client whose fixes are
 * passed back to the map. Every setter uses mapView, so initComponentHostView must have run first.
 */
package com.brinerel.weexsdk.component.amap;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXReflectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapComponent extends WXComponent<View> implements AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, IWXRenderListener, AMap.OnInfoWindowClickListener, LocationSource, AMapLocationListener {
    private static final String TAG = AMapComponent.class.getSimpleName();
    /**
     * Kept so setProperty can ask the "markers" setter for its declared parameter type.
     */
    private IFComponentHolder holder;
    private MapView mapView;
    /**
     * Markers from the last setMarkers call; each entry's marker field points at its map Marker so
     * the next call can remove it.
     */
    private List<AMapMarker> mapMarkers;
    private Context context;
    /**
     * View rendered for the open info window; set in onViewCreated and cleared on every marker
     * click.
     */
    private View infoView;
    /**
     * Weex instance rendering the current info window page; replaced and destroyed on each marker
     * click.
     */
    private WXSDKInstance mInstance;
    /**
     * Marker whose info window is being rendered or shown; set only when a render was started.
     */
    private Marker clickMarker;
    /**
     * Listener handed over by the map in activate; null after deactivate, so later fixes are
     * dropped.
     */
    private OnLocationChangedListener mListener;
    /**
     * Non-null only between activate and deactivate; activate checks it so a second client is
     * never started.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * isLazy is not used.
     */
    public AMapComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer<?> parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    public void bindHolder(IFComponentHolder holder) {
        this.holder = holder;
        super.bindHolder(holder);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // Saved for decoding the start and end icons and for the trace client.
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.map_view, null);
        mapView = view.findViewById(R.id.map);
        // MapView needs its onCreate lifecycle call before the map is used; null means no saved
        // state is restored.
        mapView.onCreate(null);
        AMap map = mapView.getMap();
        map.setOnCameraChangeListener(this);
       
        map.setInfoWindowAdapter(this);
        map.setOnMarkerClickListener(this);

        map.setOnInfoWindowClickListener(this);
        return view;
    }


    /**
     * 接收html传过来的点
     *
     * @param markers
     */
    @WXComponentProp(name = "markers")
    public void setMarkers(List<AMapMarker> markers) {
        LogHelper.e(TAG,"接收到的值为:"+markers);
        // Earlier markers are taken off the map before the list is replaced, so a null or empty
        // list clears them all.
        if (this.mapMarkers != null) {
            for (AMapMarker m : this.mapMarkers) {
                m.marker.remove();
            }
        }
        // Stored even when null or empty, so the next call has nothing to remove.
        this.mapMarkers = markers;
        if (markers != null && markers.size() > 0) {
            AMap map = mapView.getMap();
            for (AMapMarker m : markers) {
                MarkerOptions mo = new MarkerOptions();
                // position[0] is latitude and position[1] longitude, so the array needs at least
                // two values.
                mo.position(new LatLng(m.position[0], m.position[1]));
                mo.title(m.title);
                String icon = m.icon;
                // The icon is picked by substring; an empty or unmatched icon keeps the map's
                // default marker image.
                if (!TextUtils.isEmpty(icon)) {
                    LogHelper.e(TAG,"icon为:"+icon);
                    BitmapDescriptor bitmapDescriptor = null;
                    if (icon.contains("driver")) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromAsset("driver.png");
                    } else if (icon.contains("user")) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromAsset("driver.png");
                    } else if (icon.contains("shop")) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromAsset("driver.png");
                    }
                    if (bitmapDescriptor != null) {
                        mo.icon(bitmapDescriptor);
                    }
                }
                Marker marker = map.addMarker(mo);
                // Linking both ways lets click handlers get the AMapMarker back from the Marker
                // and lets the next setMarkers remove the Marker.
                marker.setObject(m);
                m.marker = marker;
            }
        }
    }




    @WXComponentProp(name = "zoom")
    public void setZoom(float zoom) {
        LogHelper.e(TAG,"setZoom收到参数为:"+zoom);
        // moveCamera changes the view at once, without animation.
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }
    @WXComponentProp(name = "position")
    public void setPosition(double[] position) {
        // A null or empty array leaves the camera where it is; otherwise the array is read as
        // [latitude, longitude].
        if (position != null && position.length > 0) {
            mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(position[0], position[1])));
        }
    }

    @WXComponentProp(name = "startpoint")
    public void setStartPoint(double[] point) {
        // Each call adds another marker, and this component never removes start or end markers.
        if (point != null && point.length > 0) {
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.start_location));
            MarkerOptions startpoint = new MarkerOptions().position(new LatLng(point[0], point[1]  )).icon(bitmapDescriptor)
                    .draggable(false).setFlat(true);
            mapView.getMap().addMarker(startpoint);
        }
    }
    @WXComponentProp(name = "endpoint")
    public void setEndPoint(double[] point) {
        if (point != null && point.length > 0) {
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.end_location));
            MarkerOptions endPoint = new MarkerOptions().position(new LatLng(point[0], point[1]  )).icon(bitmapDescriptor)
                    .draggable(false).setFlat(true);
            mapView.getMap().addMarker(endPoint);
        }
    }
    /**
     * 接收HTML传过来的轨迹串
     * @param json
     */
    @WXComponentProp(name = "lines")
    public void setLines(String json) {
        LogHelper.e(TAG,"收到的数据为:"+json);
        List<LatLng> mapList = new ArrayList<>();
        List<TraceLocation> mTraceList = new ArrayList<>();
        PolylineOptions mPolyoptions = new PolylineOptions();

        JSONArray lines = JSON.parseArray(json);
        // Only the first line of the outer array is drawn; further lines are ignored. Each point
        // is [latitude, longitude, time]; a null or empty string draws nothing.
        if (lines == null) {
            return;
        }
        // Every item of the first line must itself be an array, or the casts below throw
        // ClassCastException.
        JSONArray line= (JSONArray) lines.get(0);
        for(Object item:line){
            JSONArray point= (JSONArray) item;
            TraceLocation tl = new TraceLocation();
            tl.setLatitude(point.getDouble(0));
            tl.setLongitude(point.getDouble(1));
            tl.setTime(point.getLong(2));
            mapList.add(new LatLng(point.getDouble(0),point.getDouble(1)  ));
            mTraceList.add(tl);
        }
        LogHelper.e(TAG,"传过来的点为:"+JSON.toJSONString(line));
        // Correction needs more than two points; with exactly two, the lists are built but nothing
        // is drawn. mapList serves only for this count.
        if (mapList.size() > 2) {
            // 定义 轨迹覆盖物。
            final TraceOverlay mTraceOverlay = new TraceOverlay(mapView.getMap());
            mTraceOverlay.zoopToSpan();
            LBSTraceClient lbsTraceClient = LBSTraceClient.getInstance(context);
            // The first argument is the line id the callbacks report back as lineID; drawing
            // happens only inside the callbacks, after the call returns.
            lbsTraceClient.queryProcessedTrace(1000, mTraceList, 1, new TraceListener() {
                @Override
                public void onRequestFailed(int errorCode, String errorInfo) {
                    LogHelper.e(TAG,"轨迹纠偏失败错误码" + errorCode + "--" + errorInfo);
                }

                @Override
                public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
                    LogHelper.e(TAG,"路线ID=" + lineID + "--index=" + index + "--segments=" + JSON.toJSONString(segments));
                    mTraceOverlay.setTraceStatus(1);
                    // Corrected segments arrive piece by piece and are appended to the overlay as
                    // they come.
                    mTraceOverlay.add(segments);
                }

                @Override
                public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
                    LogHelper.e(TAG,"轨迹纠偏结束lineID=" + lineID + "--linepoints=" + JSON.toJSONString(linepoints) + "--distance=" + distance + "--watingtime=" + watingtime);
                    mTraceOverlay.setTraceStatus(3);
                }
            });
        }

    }

    @WXComponentProp(name = "uiconfig")
    public void setUi(JSONObject uiConfig) {
        //根据传过来的配置进行ui调节
        AMap map = mapView.getMap();
        UiSettings us = map.getUiSettings();
        // getBooleanValue gives false for a missing key, so the compass is shown only when
        // "compass" is true.
        if (uiConfig.getBooleanValue("compass")) {
            us.setCompassEnabled(true);
        } else {
            us.setCompassEnabled(false);
        }
        // Location stays on unless the key is present and false; turning it on registers this
        // component as the LocationSource, which leads the map to call activate.
        if(uiConfig.containsKey("location") &&  !uiConfig.getBooleanValue("location") ){
            us.setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(false);
        }else{
            map.setMyLocationEnabled(true);
            map.setMyLocationType(3);
            us.setMyLocationButtonEnabled(true);
            map.setLocationSource(this);
        }
        View view = getRealView().findViewById(R.id.zhongxin);
        // The zhongxin view is shown only when "center" is present and false; a missing key hides
        // it.
        if (uiConfig.containsKey("center")  && !uiConfig.getBooleanValue("center")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        boolean result = false;
        if ("markers".equals(key)) {
            // markers needs the setter's generic parameter type so parseArgument can build
            // AMapMarker entries; the other keys use fixed classes.
            List obj = (List) WXReflectionUtils.parseArgument(this.holder.getPropertyInvoker(key).getParameterTypes()[0],
                    param);
            setMarkers(obj);
            result = true;
        } else if ("position".equals(key)) {
            double[] obj= (double[]) WXReflectionUtils.parseArgument(double[].class, param);
            setPosition(obj);
            result = true;
        }  else if ("zoom".equals(key)) {
            float obj = (float) WXReflectionUtils.parseArgument(float.class, param);
            setZoom(obj);
            result = true;
        }  else if ("lines".equals(key)) {
            String obj= (String) WXReflectionUtils.parseArgument(String.class, param);
            setLines(obj);
            result = true;
        }  else if ("startpoint".equals(key)) {
            double[] obj= (double[]) WXReflectionUtils.parseArgument(double[].class, param);
            setStartPoint(obj);
            result = true;
        } else if ("endpoint".equals(key)) {
            double[] obj= (double[]) WXReflectionUtils.parseArgument(double[].class, param);
            setEndPoint(obj);
            result = true;
        }  else {
            // Keys not handled here go to WXComponent, whose result is returned.
            result = super.setProperty(key, param);
        }

        return result;
    }



    @Override
    public void onCameraChange(CameraPosition position) {
        // Both camera events send the CameraPosition under "data".
        Map<String, Object> maps = new HashMap<>();
        maps.put("data", position);
        getInstance().fireEvent(getRef(), "camerachange", maps);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("data", position);
        getInstance().fireEvent(getRef(), "camerachangefinish", maps);
    }


    @Override
    public View getInfoContents(Marker m) {
        // getInfoWindow returns null, so the map keeps its default window frame and puts this
        // rendered view inside it.
        infoView.setBackgroundDrawable(null);
        return infoView;
    }

    @Override
    public View getInfoWindow(Marker m) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker m) {
        if(clickMarker!=null){
            clickMarker.hideInfoWindow();
        }
        // State from the previous click is cleared first, so a marker without a url in its info
        // shows no window and the earlier window stays hidden; the earlier window's instance is
        // destroyed, so a render it still has pending never reaches onViewCreated.
        clickMarker=null;
        // Destroying the previous instance means a render it still has pending never reaches
        // onViewCreated.
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = null;
        infoView = null;
        AMapMarker mm = (AMapMarker) m.getObject();
        if (mm != null && mm.info != null) {
            String url = (String) mm.info.get("url");
            if (!TextUtils.isEmpty(url)) {
                mInstance = new WXSDKInstance(getContext());
                mInstance.registerRenderListener(this);
                // The "data" map is passed both as render options and, as JSON, as the page's
                // initial data.
                Map parames = (Map) mm.info.get("data");
                mInstance.renderByUrl("dialog_1", url,
                        parames, JSON.toJSONString(parames),
                        -2, -2, WXRenderStrategy.APPEND_ASYNC);
                // Set only after a render starts, so onViewCreated opens the window on this
                // marker.
                clickMarker = m;
            }

        }
        // Returning true consumes the click, so the map skips its own default handling of the
        // marker.
        return true;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        infoView = view;
        // Depends on onMarkerClick having set clickMarker before the render finished.
        clickMarker.showInfoWindow();
    }

    @Override
    public void onInfoWindowClick(Marker m) {
        Map<String, Object> data = new HashMap();
        // The object is the AMapMarker stored by setMarkers, so the page receives that marker's
        // fields.
        data.put("data", m.getObject());
        getInstance().fireEvent(getRef(), "infoclick", data);
        // The window closes after the click is reported; clickMarker is left set.
        m.hideInfoWindow();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Location display is turned off and the info window instance destroyed before the MapView
        // releases its resources last.
        mapView.getMap().setMyLocationEnabled(false);
        if (mInstance != null) {
            mInstance.destroy();
        }
        mapView.onDestroy();
    }


    /**
     * Only onViewCreated matters for the info window; the other render callbacks do nothing.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null) {
            mListener.onLocationChanged(aLocation);
        }

    }
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Only the first activate builds a client; a later call just replaces the listener.
        if (mlocationClient == null) {
            // Sets the location style and enables the location layer before the client starts.
            startMyLocation();
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();

                mlocationClient.setLocationListener(this);
                // High-accuracy mode is set on the option, which setLocationOption then applies to
                // the client.
                mLocationOption
                        .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }
    }

    private void startMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);// 设置定位的类型
        AMap aMap = mapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);

        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);


        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
    }
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            // The client is stopped, then released, then dropped, so the next activate builds a
            // new one.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
