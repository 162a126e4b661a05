/*
 * A Weex module that opens AMap navigation to a given coordinate. Navi builds a MapView that is
 * never shown and adds a marker at lat/lng on its map. It passes that marker to startAMapNavi,
 * which reads the marker's position as the target and calls openAMapNavi. Navi then destroys the
 * view. When openAMapNavi throws AMapException, getLatestAMapApp is called instead.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.brinerel.android.ikkyuchegjuser.App;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class NaviModule extends WXModule {
    private MapView map;
    private AMap aMap;

    @JSMethod(uiThread = true)
    public void Navi(double lat , double lng) {
        map = new MapView(mWXSDKInstance.getContext());
        Bundle bundle = new Bundle();
        // onCreate must run before getMap returns the map that holds the marker.
        map.onCreate(bundle);
        aMap = map.getMap();
        //画终点图标
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(lat, lng));
        startAMapNavi(aMap.addMarker(marker));
        // The MapView is destroyed as soon as navigation has been requested, because it is never
        // attached to a layout.
        map.onDestroy();
    }

    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略
        naviPara.setNaviStyle(4);
        try {
            // 调起高德地图导航
            AMapUtils.openAMapNavi(naviPara, App.getContext());
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(App.getContext());
        }
    }

}
