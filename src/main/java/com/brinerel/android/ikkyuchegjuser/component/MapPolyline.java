/*
 * A Weex component that hosts an AMap MapView and draws a travel track from JSON that the "info"
 * property sets. The value arrives through setData or through setProperty. setData first runs the
 * map's onCreate, gets the AMap and registers this component as the camera listener. setProperty
 * redraws only once aMap exists. setjsonData clears the map and parses the JSON into
 * RunningTrackResp. It joins each point's start coordinates into one polyline, puts a start marker
 * on the first point and an end marker on the last, and centres the camera there. The zoom field
 * carries the user's last zoom from the camera callbacks into the next redraw.
 */
package com.brinerel.android.ikkyuchegjuser.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.resp.RunningTrackResp;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.List;

public class MapPolyline extends WXComponent <MapView> implements AMap.OnCameraChangeListener {

    private static final String TAG = MapPolyline.class.getSimpleName();
    private MapView mHost;
    private AMap aMap;
    private RunningTrackResp rp;
    /**
     * This is the zoom used when the camera moves to the last point. It starts at 14, and each
     * finished camera move replaces it, so a redraw keeps the zoom the user chose.
     */
    private float zoom = 14f;

    public MapPolyline(WXSDKInstance instance, WXDomObject dom,
                            WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected MapView initComponentHostView(Context context) {

        //地图组件
        mHost = new MapView(context);
        return mHost;
    }

    @WXComponentProp(name = "info")
    public void setData(String data){
        LogHelper.e(TAG, "setData" +  data);
        Bundle bundle = new Bundle();
        // MapView needs onCreate before getMap returns a usable map. The empty Bundle restores no
        // saved map state.
        mHost.onCreate(bundle);
        aMap = mHost.getMap();
        aMap.setOnCameraChangeListener(MapPolyline.this);
        setjsonData(data);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        LogHelper.e(TAG, "setProperty");
         // Once "info" is handled here, the key is not passed on to super.setProperty.
         if ("info".equals(key)) {
                 LogHelper.e(TAG, "·········param：···" + WXUtils.getString(param, null));
                 // Until setData has set aMap, values that arrive here are only logged, not drawn.
                 if (aMap != null) {
                     setjsonData(WXUtils.getString(param, null));
                 }
                 return false;
         }
        return super.setProperty(key, param);
    }

    private void setjsonData(String data) {
        // Clearing removes the previous polyline and markers, so each new info value replaces the
        // old track instead of adding to it.
        if (aMap != null) {
            aMap.clear();
        }
        LogHelper.e(TAG, "setjsonData:" + data);
        rp =  JSON.parseObject(data, RunningTrackResp.class);
        // Null JSON, a missing rtInfo list or an empty list draws nothing, and the map stays
        // cleared.
        if (rp != null && rp.rtInfo != null && rp.rtInfo.size() > 0) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for(int i=0; i<rp.rtInfo.size(); i++) {
                LogHelper.e(TAG, "rp.rtInfo.get(i).getStartLat()=" + rp.rtInfo.get(i).getStartLat());
                // Only each item's start latitude and longitude are used. With three items, the
                // polyline has three vertices in list order.
                latLngs.add(new LatLng(rp.rtInfo.get(i).getStartLat(), rp.rtInfo.get(i).getStartLng()));
            }
            // The line is 10 wide and drawn in the opaque colour argb(255, 255, 99, 71).
            aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(Color.argb(255, 255, 99, 71)));
            // The camera centres on the last point, the same spot as the end marker, at the stored
            // zoom.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(rp.rtInfo.get(rp.rtInfo.size() -1).getStartLat(),
                    rp.rtInfo.get(rp.rtInfo.size() -1).getStartLng()), zoom));
            //画起点图标
            MarkerOptions startMarker = new MarkerOptions();
            startMarker.position(new LatLng(rp.rtInfo.get(0).getStartLat(), rp.rtInfo.get(0).getStartLng()));
            startMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian));
            //画终点图标
            MarkerOptions endMarker = new MarkerOptions();
            endMarker.position(new LatLng(rp.rtInfo.get(rp.rtInfo.size() -1).getStartLat(),
                    rp.rtInfo.get(rp.rtInfo.size() -1).getStartLng()));
            endMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.qiche));
            // With a single point, both markers sit at the same position and the polyline has one
            // vertex.
            aMap.addMarker(startMarker);
            aMap.addMarker(endMarker);
        }

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The stored zoom takes effect only at the next setjsonData call. It never moves the
        // camera itself.
        zoom = cameraPosition.zoom;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the MapView's resources when the hosting activity is destroyed.
        mHost.onDestroy();
    }
}
