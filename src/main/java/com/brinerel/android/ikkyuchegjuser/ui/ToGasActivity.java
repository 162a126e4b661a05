/*
 * Shows a map centred on the user's position, with one marker and one bottom card per place found
 * by two keyword searches nearby; each card offers navigation. onCreate sets up the MapView, shows
 * the location dot and starts a one-shot location request. onLocationChanged stores currentLaLng,
 * starts two async POI searches and moves the camera there. Each onPoiSearched adds its first hit
 * to the shared poiItems list, and when the list holds two items, initMarkerAndView draws them.
 * The activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.brinerel.android.ikkyuchegjuser.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.utils.Utils;
import com.brinerel.weexsdk.BasePermissionActivity;
import com.brinerel.weexsdk.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ToGasActivity extends BasePermissionActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = ToGasActivity.class.getSimpleName();

    private MapView mMapView;
    private AMap aMap;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LinearLayout lly;
    private ImageView fanhui;
    /**
     * Shared by both search callbacks. Drawing waits until exactly two items are present, so if
     * one search returns nothing, the count stays at one and nothing is drawn.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Set before the searches start, so initLayout can measure each result's distance from it.
     */
    private LatLng currentLaLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gas);
        mMapView = (MapView) findViewById(R.id.mapviewID);
        lly = (LinearLayout) findViewById(R.id.bottomLayout);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);

        // The MapView must receive onCreate before getMap, so that the AMap instance used below
        // exists.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        startMyLocation();
        startLocation();
    }

    // 显示定位蓝点
    private void startMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        // Asks for a single fix, so onLocationChanged and the two searches it starts are expected
        // once per screen.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 开始POI搜索
     *
     * @param lonPoint
     */
    private void startPoiSearch(LatLonPoint lonPoint, String keyWord, String poiType, String cityCode) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, poiType, cityCode);
        // Page size 1 on page 0 means each search returns at most its single top result.
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(lonPoint,
                5000));//设置搜索区域为以lp点为圆心，其周围5000米范围
        poiSearch.searchPOIAsyn();
    }

    private void initMarkerAndView(List<PoiItem> poiItems) {
        LogHelper.e(TAG, "initMarkerAndView" + poiItems.toString());
        // Existing overlays are cleared before the new markers are added.
        aMap.clear(true);
        // Each item gets both a bottom card and an icon marker at the same coordinates.
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem poiItem = poiItems.get(i);
            double lat = poiItem.getLatLonPoint().getLatitude();
            double lng = poiItem.getLatLonPoint().getLongitude();
            LatLng latLng = new LatLng(lat, lng);
            initLayout(poiItem, latLng);
            initMarker(poiItem, latLng);
        }
    }

    private void initMarker(PoiItem poiItem, LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(poiItem.getTitle());
        markerOption.snippet(poiItem.getSnippet());
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_jiayouzhan));
        aMap.addMarker(markerOption);
    }

    private void initLayout(PoiItem poiItem, LatLng latLng) {
        View view = getLayoutInflater().inflate(R.layout.item_gas, null);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        TextView dz = (TextView) view.findViewById(R.id.dz);
        TextView jl = (TextView) view.findViewById(R.id.jl);
        Button btn_ok = (Button) view.findViewById(R.id.btn);
        txt.setText(poiItem.getTitle());
        dz.setText(poiItem.getSnippet());
        // calculateLineDistance gives metres; dividing by 100, rounding and then dividing by 10
        // leaves kilometres with one decimal, so 2345 m becomes 23.45, then 23, then 2.3km.
        jl.setText((Math.round(AMapUtils.calculateLineDistance(this.currentLaLng, latLng) / 100.0) / 10.0) + "km");
        // This plain marker sits at the same point as the icon marker from initMarker, and it is
        // the one captured for the navigation button.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        final Marker marker = aMap.addMarker(markerOption);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startAMapNavi(marker);
            }
        });
        // Cards are appended in poiItems order, which is the order in which the searches
        // completed.
        lly.addView(view);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client was created in onCreate via startLocation, so it is released here along with
        // the map.
        mlocationClient.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == fanhui) {
            finish();
        }
    }


    @Override
    public String[] getneedPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogHelper.e(TAG, "onLocationChanged位置变化" + aMapLocation.toString());
        if (aMapLocation != null) {
            // Only error code 0 is handled; any other code leaves the map uncentred, with no
            // searches started.
            if (aMapLocation.getErrorCode() == 0) {
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                this.currentLaLng = new LatLng(lat, lng);
                LatLonPoint lonPoint = new LatLonPoint(lat, lng);
                // Both searches share the same centre point and city code, and their callbacks may
                // arrive in either order.
                startPoiSearch(lonPoint, "中石油", "", aMapLocation.getCityCode());
                startPoiSearch(lonPoint, "中石化", "", aMapLocation.getCityCode());
                // Zoom level 13 is applied immediately, without animation.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.currentLaLng, 13));
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        LogHelper.e(TAG, "onPoiSearched---:" + i);
        // Only result code 1000 is handled as a successful search; any other code is just logged.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                LogHelper.e(TAG, "POI检索有结果结果" + poiResult.getPois().toString());
                ArrayList<PoiItem> poiItemList = poiResult.getPois();
                // An empty result adds nothing, so the list will not reach the size of two that
                // triggers drawing.
                if (!poiItemList.isEmpty()) {
                    poiItems.add(poiItemList.get(0));
                }
                LogHelper.e(TAG, "poiItems的长度为:" + poiItems.size());
                // The check is for equality, so drawing happens once, when the second result
                // arrives.
                if (poiItems.size() == 2) {
                    initMarkerAndView(poiItems);
                }
            } else {
                LogHelper.e(TAG, "POI检索无结果");
            }
        } else {
            LogHelper.e(TAG, "POI检索出错");
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
