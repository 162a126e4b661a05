/*
 * Tests the map-related modules and components through Host, with the device placed at 39.9087,
 * 116.3975 before each boot. It covers navigation intents to the map app or its download page,
 * drive distance, the gas-station activity, one-off and watched locations, and the map components'
 * markers, info windows, polylines and camera. It also checks how those views are torn down when
 * the page activity is destroyed. Helpers build prop maps from pairs and find a component's
 * MapView whether it is the host view or a child of it.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.brinerel.android.ikkyuchegjuser.ui.ToGasActivity;
import com.taobao.weex.ui.component.WXComponent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private Host host;

    @Before
    public void boot() {
        Host.setDeviceLocation(39.9087, 116.3975);
        host = new Host();
        host.boot();
    }

    /**
     * Takes key, value, key, value and so on. An odd count throws ArrayIndexOutOfBoundsException
     * at the last key.
     */
    private static Map<String, Object> props(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static AMap map(WXComponent component) {
        return mapView(component).getMap();
    }

    /**
     * The host view is the MapView itself, or holds it under R.id.map or R.id.mapId. The result is
     * null if neither id is found.
     */
    private static MapView mapView(WXComponent component) {
        View view = component.getHostView();
        MapView map = view instanceof MapView ? (MapView) view : (MapView) view.findViewById(R.id.map);
        return map != null ? map : (MapView) view.findViewById(R.id.mapId);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registers a package under AMapUtils.MAP_APP_PACKAGE so the modules see the map app as
     * installed.
     */
    private static void installMapApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = AMapUtils.MAP_APP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void navigationOpensTheMapAppOrItsDownloadPage() throws Exception {
        // With no map app installed, navTo opens the download URL. Once installed, navi.Navi
        // targets the map package with lat and lon in the data URI.
        host.call("utils", "navTo", "[31.2304,121.4737]");
        assertEquals(AMapUtils.MAP_APP_DOWNLOAD_URL, nextStarted().getData().toString());
        installMapApp();
        host.call("navi", "Navi", "[31.2304,121.4737]");
        Intent navi = nextStarted();
        assertEquals(AMapUtils.MAP_APP_PACKAGE, navi.getPackage());
        assertTrue(navi.getData().toString().contains("lat=31.2304&lon=121.4737"));
    }

    @Test
    public void aMapNaviAnswersTheDriveDistance() throws Exception {
        // The only argument is a JSON string inside the array, hence the double escaping. The
        // answer is a Float within 1 m of the straight-line distance.
        host.call("utils", "aMapNavi", "[\"{\\\"selectedLat\\\":39.9087,\\\"selectedLon\\\":116.3975,\\\"factoryLat\\\":39.9250,\\\"factoryLon\\\":116.4300}\"]");
        float metres = (Float) host.answers.get(0);
        assertEquals(AMapUtils.calculateLineDistance(new LatLng(39.9087, 116.3975), new LatLng(39.925, 116.43)), metres, 1);
    }

    @Test
    public void toGasShowsTheNearestStationsAndNavigatesThere() throws Exception {
        host.call("togas", "toGas", "[]");
        assertEquals(ToGasActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A started activity is only recorded, so the test builds ToGasActivity itself.
        ToGasActivity gas = Robolectric.buildActivity(ToGasActivity.class).setup().get();
        Host.idle();
        LinearLayout rows = (LinearLayout) gas.findViewById(R.id.bottomLayout);
        // Two station rows are listed nearest first, and the map carries four markers. The second
        // row is 3.3 km away.
        assertEquals(2, rows.getChildCount());
        assertEquals("中石油天安门加油站", ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText());
        assertEquals("中石化东四加油站", ((TextView) rows.getChildAt(1).findViewById(R.id.txt)).getText());
        assertEquals("3.3km", ((TextView) rows.getChildAt(1).findViewById(R.id.jl)).getText());
        assertEquals(4, ((MapView) gas.findViewById(R.id.mapviewID)).getMap().getMarkers().size());
        // No map app is installed here, so the row's button opens the download page. The activity
        // has also asked for fine location.
        rows.getChildAt(1).findViewById(R.id.btn).performClick();
        assertEquals(AMapUtils.MAP_APP_DOWNLOAD_URL, nextStarted().getData().toString());
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(gas).getLastRequestedPermission().requestedPermissions[0]);

        // From 31.2304, 121.4737 a different first station is listed. At 39.99, 116.30 none is
        // listed.
        Host.setDeviceLocation(31.2304, 121.4737);
        gas = Robolectric.buildActivity(ToGasActivity.class).setup().get();
        Host.idle();
        rows = (LinearLayout) gas.findViewById(R.id.bottomLayout);
        assertEquals("中石油静安加油站", ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText());
        Host.setDeviceLocation(39.99, 116.30);
        gas = Robolectric.buildActivity(ToGasActivity.class).setup().get();
        Host.idle();
        assertEquals(0, ((LinearLayout) gas.findViewById(R.id.bottomLayout)).getChildCount());
    }

    @Test
    public void getLocAnswersTheFixOrMinusOne() throws Exception {
        // 30.6, 104.1 resolves to 成都市 in 四川省. 35.0, 125.0 gives a fix without a city. With no last
        // known fix the answer is the string "-1".
        Host.setDeviceLocation(30.6, 104.1);
        host.call("getloc", "getLocation", "[\"\"]");
        JSONObject fix = new JSONObject((String) host.answers.get(0));
        assertEquals(30.6, fix.getDouble("latitude"), 1e-9);
        assertEquals(104.1, fix.getDouble("longitude"), 1e-9);
        assertEquals("成都市", fix.getString("city"));
        assertEquals("四川省", fix.getString("province"));
        Host.setDeviceLocation(35.0, 125.0);
        host.call("getloc", "getLocation", "[\"\"]");
        assertFalse(new JSONObject((String) host.answers.get(1)).has("city"));
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation("gps", null);
        host.call("getloc", "getLocation", "[\"\"]");
        assertEquals("-1", host.answers.get(2));

        Host.setDeviceLocation(30.6, 104.1);
        // A call with only one callback gets the fourth reply through it, and the next Host call
        // adds exactly one more answer. So each call answers once, through its own callback.
        final java.util.List<Object> first = new java.util.ArrayList<>();
        host.instance().callModule("getloc", "getLocation", "[\"\"]", new com.taobao.weex.bridge.JSCallback() {
            @Override
            public void invoke(Object data) {
                first.add(data);
            }
        });
        host.call("getloc", "getLocation", "[\"\"]");
        assertEquals(1, first.size());
        assertEquals(4, host.answers.size());
    }

    @Test
    public void geolocationAnswersOnceAndWatchesUntilStoppedOrHidden() throws Exception {
        // getCurrentPosition answers once, with a map holding the device's latitude.
        host.call("geolocation", "getCurrentPosition", "[{}]");
        assertEquals(1, host.answers.size());
        assertEquals(39.9087, (Double) ((Map) host.answers.get(0)).get("latitude"), 1e-9);

        // 2.5 s of looper time at a 1000 ms interval yields three events. After stopPosition, 3 s
        // more adds none.
        host.call("geolocation", "watchPosition", "[{\"interval\":\"1000\"}, \"onpos\"]");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals(3, host.events.size());
        host.call("geolocation", "stopPosition", "[]");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertEquals(3, host.events.size());

        // A watch with no interval sends nothing while the activity is paused.
        host.call("geolocation", "watchPosition", "[{}, \"onpos\"]");
        host.controller.pause();
        int seen = host.events.size();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertEquals(seen, host.events.size());
    }

    @Test
    public void maplocShowsShopsWithTheirWindowAndVehicles() throws Exception {
        // Type 1 reads list1. Each shop has an id, a type, a name, a phone, a repair type, an
        // address and coordinates.
        WXComponent maploc = host.put("maploc", props("info", "{\"type\":1,\"list1\":["
                + "{\"id\":7,\"type\":2,\"factoryName\":\"快修店\",\"telPhone\":\"010-88\",\"repairtype\":\"钣金\",\"location\":\"东四\",\"lat\":39.9250,\"lng\":116.4300},"
                + "{\"id\":8,\"type\":3,\"factoryName\":\"4S店\",\"lat\":39.95,\"lng\":116.45}]}"));
        AMap map = map(maploc);
        assertEquals(2, map.getMarkers().size());
        host.clearEvents();
        Marker shop = map.getMarkers().get(0);
        map.tapMarker(shop);
        View window = map.getInfoWindow();
        assertEquals("快修店", ((TextView) window.findViewById(R.id.shopname)).getText());
        assertEquals("东四", ((TextView) window.findViewById(R.id.dizhi)).getText());
        assertEquals("电话:010-88", ((TextView) window.findViewById(R.id.dianhua)).getText());
        assertEquals("钣金", ((TextView) window.findViewById(R.id.type)).getText());
        // The distance from 39.9087, 116.3975 to 39.925, 116.43 is about 1.81 km north and 2.78 km
        // east, which is 3.31 km, shown as 3.3km.
        assertEquals("3.3km", ((TextView) window.findViewById(R.id.jl)).getText());
        // goshop carries the shop's id and type as strings, "7" and "2".
        window.findViewById(R.id.btn).performClick();
        assertEquals("goshop", host.events.get(0));
        assertEquals("7", host.eventData.get(0).get("data"));
        assertEquals("2", host.eventData.get(0).get("sptype"));

        // Tapping the open window hides it.
        map.tapInfoWindow();
        assertFalse(shop.isInfoWindowShown());
        // A camera move fires mapmoveclick with the corners of the visible bounds and the zoom.
        // nlat is the northeast latitude.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.95, 116.45), 12));
        assertEquals("mapmoveclick", host.events.get(1));
        LatLngBounds shown = map.getProjection().getMapBounds(new LatLng(39.95, 116.45), 12);
        assertEquals(shown.northeast.latitude, (Double) host.eventData.get(1).get("nlat"), 1e-9);
        assertEquals(12f, (Float) host.eventData.get(1).get("zoom"), 0);

        // Type 2 reads list2 of vehicle positions, which replace the shop markers. A vehicle
        // marker opens no info window.
        Host.set(maploc, props("info", "{\"type\":2,\"list2\":[{\"nowLat\":39.91,\"nowLng\":116.41}]}"));
        assertEquals(1, map.getMarkers().size());
        map.tapMarker(map.getMarkers().get(0));
        assertNull(map.getInfoWindow());

        Host.setDeviceLocation(31.2304, 121.4737);
        // The my-location button recentres on the device's new fix after the looper idles.
        map.tapMyLocationButton();
        Host.idle();
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);
        host.controller.destroy();
        assertTrue(mapView(maploc).isDestroyed());
    }

    @Test
    public void trackDriverFactoriesAndDestinationMaps() throws Exception {
        // Three track points give one polyline of 3 points and two markers, with the camera on the
        // last point.
        WXComponent track = host.put("mappoly", props("info", "{\"rtInfo\":[{\"startLat\":39.90,\"startLng\":116.39},"
                + "{\"startLat\":39.91,\"startLng\":116.40},{\"startLat\":39.92,\"startLng\":116.41}]}"));
        assertEquals(3, map(track).getPolylines().get(0).getPoints().size());
        assertEquals(2, map(track).getMarkers().size());
        assertEquals(39.92, map(track).getCameraPosition().target.latitude, 1e-9);

        WXComponent driver = host.put("mapdriver", props("info", "{\"lat\":39.93,\"lng\":116.42}"));
        assertEquals("司机位置", map(driver).getMarkers().get(0).getTitle());
        assertEquals(39.93, map(driver).getCameraPosition().target.latitude, 1e-9);
        // An empty info clears the driver marker.
        Host.set(driver, props("info", ""));
        assertEquals(0, map(driver).getMarkers().size());

        WXComponent factories = host.put("jiuyuanweizhi", props("info", "[{\"id\":1,\"factoryName\":\"甲\",\"lat\":39.9,\"lng\":116.3},"
                + "{\"id\":2,\"factoryName\":\"乙\",\"lat\":39.8,\"lng\":116.2}]"));
        assertEquals(2, map(factories).getMarkers().size());

        // mapview takes its marker from the data prop's pos1, while the camera stays on the
        // device.
        AMap dest = map(host.put("mapview", props("data", "{\"pos1\":{\"lat\":39.95,\"lng\":116.35,\"icon\":\"shop\"}}")));
        assertEquals(39.95, dest.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(39.9087, dest.getCameraPosition().target.latitude, 1e-9);

        // These components are created without idling, and the activity is destroyed before their
        // queued work runs. They must get no my-location fix, and their map views end up
        // destroyed.
        WXComponent early = host.instance().createComponent("mapdriver", props("info", "{\"lat\":39.93,\"lng\":116.42}"));
        WXComponent earlyFactories = host.instance().createComponent("jiuyuanweizhi", props("info", "[]"));
        host.controller.destroy();
        Host.idle();
        assertNull(map(early).getMyLocation());
        assertNull(map(earlyFactories).getMyLocation());
        for (WXComponent shown : new WXComponent[]{track, driver, factories, early}) {
            assertTrue(mapView(shown).isDestroyed());
        }
    }

    @Test
    public void amapDrawsPointsMarkersCorrectedLinesAndAPlannedRoute() throws Exception {
        // uiconfig turns the compass on and hides the zhongxin view when center is false.
        // startpoint and endpoint add one marker each.
        WXComponent amap = host.put("amap", props("uiconfig", JSON.parseObject("{\"compass\":true,\"center\":false}"),
                "startpoint", JSON.parseArray("[39.90,116.39]"), "endpoint", JSON.parseArray("[39.95,116.45]")));
        AMap map = map(amap);
        assertTrue(map.getUiSettings().isCompassEnabled());
        assertEquals(View.INVISIBLE, amap.getHostView().findViewById(R.id.zhongxin).getVisibility());
        assertEquals(2, map.getMarkers().size());

        // One markers entry adds a third marker to the start and end ones.
        Host.set(amap, props("markers", JSON.parseArray("[{\"position\":[39.91,116.40],\"title\":\"a\",\"icon\":\"driver\"}]")));
        assertEquals(3, map.getMarkers().size());

        Host.set(amap, props("lines", ""));
        // Each point is [lat, lng] and three more numbers. Two lines of 3 and 4 points make two
        // polylines. The last marker, titled "1", sits on the final point at 39.96.
        Host.set(amap, props("lines", "[[[39.90,116.39,1,0,0],[39.91,116.40,2,0,0],[39.92,116.41,3,0,0]],"
                + "[[39.93,116.42,4,0,0],[39.94,116.43,5,0,0],[39.95,116.44,6,0,0],[39.96,116.45,7,0,0]]]"));
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(4, map.getPolylines().get(1).getPoints().size());
        Marker driver = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals("1", driver.getTitle());
        assertEquals(39.96, driver.getPosition().latitude, 1e-9);

        // lineplan leaves one polyline, which starts at the device's location, has 39.94 second
        // and ends at 39.93. It brings the markers to four.
        Host.set(amap, props("lineplan", JSON.parseArray("[{\"position\":[39.93,116.42]},{\"position\":[39.94,116.43]}]")));
        assertEquals(1, map.getPolylines().size());
        java.util.List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(39.9087, route.get(0).latitude, 1e-9);
        assertEquals(39.94, route.get(1).latitude, 1e-9);
        assertEquals(39.93, route.get(route.size() - 1).latitude, 1e-9);
        assertEquals(4, map.getMarkers().size());

        // After destroy, 25 s of looper time with the device moved must leave the route starting
        // at the old fix.
        host.controller.destroy();
        Host.setDeviceLocation(31.2304, 121.4737);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        assertEquals(39.9087, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void slideShowsMarkerWindowsFromPagesAndReportsTheCamera() throws Exception {
        // Marker a carries an info page URL and data, and b carries neither.
        WXComponent slide = host.put("slide", props("markers", JSON.parseArray("[{\"position\":[39.91,116.40],\"title\":\"a\","
                + "\"info\":{\"url\":\"http://pages.example/window.js\",\"data\":{\"id\":3}}},{\"position\":[39.92,116.41],\"title\":\"b\"}]")));
        AMap map = map(slide);
        assertEquals(2, map.getMarkers().size());
        Marker a = map.getMarkers().get(0);
        // Tapping a shows a window built from its page. Tapping that window fires infoclick with
        // the AMapMarker itself as data.
        map.tapMarker(a);
        Host.idle();
        assertTrue(a.isInfoWindowShown());
        assertNotNull(map.getInfoWindow());
        map.tapInfoWindow();
        assertEquals("infoclick", host.events.get(host.events.size() - 1));
        assertEquals("a", ((com.brinerel.weexsdk.component.amap.AMapMarker) host.eventData.get(host.events.size() - 1).get("data")).title);
        // Tapping b clears the window, even straight after a tap on a.
        map.tapMarker(map.getMarkers().get(1));
        assertNull(map.getInfoWindow());
        map.tapMarker(a);
        map.tapMarker(map.getMarkers().get(1));
        Host.idle();
        assertNull(map.getInfoWindow());

        // A new markers list replaces the old markers.
        Host.set(slide, props("markers", JSON.parseArray("[{\"position\":[39.93,116.42],\"title\":\"c\"}]")));
        assertEquals(1, map.getMarkers().size());
        host.clearEvents();
        // Setting zoom and position moves the camera and fires both camerachange and
        // camerachangefinish.
        Host.set(slide, props("zoom", 11, "position", JSON.parseArray("[39.80,116.30]")));
        assertTrue(host.events.contains("camerachange"));
        assertTrue(host.events.contains("camerachangefinish"));
        assertEquals(11f, map.getCameraPosition().zoom, 0);
        assertEquals(39.80, map.getCameraPosition().target.latitude, 1e-9);

        // Start, end and one line add two markers to the one left, making three. The map shows the
        // device's location and has a fix.
        Host.set(slide, props("startpoint", JSON.parseArray("[39.9,116.3]"), "endpoint", JSON.parseArray("[39.8,116.2]"),
                "lines", "[[[39.9,116.3,1],[39.85,116.25,2],[39.8,116.2,3]]]", "uiconfig", JSON.parseObject("{\"center\":false}")));
        assertEquals(3, map.getMarkers().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(View.VISIBLE, slide.getHostView().findViewById(R.id.zhongxin).getVisibility());
        assertTrue(map.isMyLocationEnabled());
        assertNotNull(map.getMyLocation());
        Host.set(slide, props("lines", ""));
        host.controller.destroy();
        assertTrue(mapView(slide).isDestroyed());
    }

    @Test
    public void mapChoosersShowTheirMap() throws Exception {
        // Both chooser components host a MapView.
        assertNotNull(map(host.put("mapchoose1", props())));
        assertNotNull(map(host.put("mapchoose", props())));
    }
}
