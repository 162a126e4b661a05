/*
 * Exposes native helpers to Weex scripts: dialing and calling numbers, opening URIs and SMS, AMap
 * navigation, straight-line and driving distance, version checks, page refresh, push-tag binding
 * and QR scanning. Most methods fire an Intent or library call from the Weex instance's context
 * and return nothing. getdis answers at once through its callback, while aMapNavi answers later
 * from a route-search listener and qrscan from onActivityResult. qrscan stores its callback in
 * _callback and registers this module as the host BaseActivity's result listener, so a scan result
 * reaches the script only after qrscan has run. Several methods cast the context to a specific
 * activity type and need that host.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brinerel.android.ikkyuchegjuser.Version;
import com.brinerel.android.ikkyuchegjuser.WXPageActivity;
import com.brinerel.android.ikkyuchegjuser.pojo.AlipayAlias;
import com.brinerel.weexsdk.BaseActivity;
import com.brinerel.weexsdk.bean.AMapNaviBean;
import com.brinerel.weexsdk.utils.LogHelper;
import com.brinerel.weexsdk.views.QRScanActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilsModule extends WXModule implements PreferenceManager.OnActivityResultListener {

    private static final String TAG = UtilsModule.class.getSimpleName();
    /**
     * Set by qrscan and read in onActivityResult; a later qrscan replaces it.
     */
    private JSCallback _callback;


    @JSMethod(uiThread = true)
    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, unlike boHao, which places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        mWXSDKInstance.getContext().startActivity(intent);
    }


    @JSMethod(uiThread = true)
    public void open(String url) {
        // The system picks an app that handles ACTION_VIEW for the URI's scheme.
        Uri mUri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        mWXSDKInstance.getContext().startActivity(mIntent);
    }

    @JSMethod(uiThread = true)
    public void navTo(double lat, double lon) {
        //创建导航参数 NaviPara，设置终点以及导航方式。
        NaviPara naviPara = new NaviPara();
        //设置终点位置
        naviPara.setTargetPoint(new LatLng(lat, lon));
        //设置导航方式
        naviPara.setNaviStyle(4);
        try {
            //启动导航
            AMapUtils.openAMapNavi(naviPara, mWXSDKInstance.getContext());
        } catch (AMapException e) {
            //如果没有安装高德地图App，则下载安装
            AMapUtils.getLatestAMapApp(mWXSDKInstance.getContext());
        }
    }


    @JSMethod(uiThread = true)
    public void sendSMS(String phone, String msg) {

        // Null or empty inputs become empty strings, so the SMS app opens with no recipient or
        // body instead of a "smsto:null" URI.
        String phoneNumber = TextUtils.isEmpty(phone) ? "" : phone;
        String body = TextUtils.isEmpty(msg) ? "" : msg;

        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", body);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void getdis(String slat, String slon, String elat, String elon, JSCallback callback) {
        // Coordinates arrive as strings. A non-numeric one throws NumberFormatException and the
        // callback is never invoked.
        LatLng sll = new LatLng(Double.parseDouble(slat), Double.parseDouble(slon));
        LatLng ell = new LatLng(Double.parseDouble(elat), Double.parseDouble(elon));
        Map<String, Object> map = new HashMap<>();
        // The float straight-line distance is rounded to a whole number, so 1234.6 is sent as
        // {"distance": 1235}.
        map.put("distance", Math.round(AMapUtils.calculateLineDistance(sll, ell)));
        callback.invoke(map);
    }


    @JSMethod(uiThread = true)
    public void boHao(String tel) {
        Intent intent = new Intent();
        // ACTION_CALL places the call at once rather than opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        mWXSDKInstance.getContext().startActivity(intent);

    }

    @JSMethod
    public void checkVersion() {
        System.out.println("checkversion");
        // The cast requires the Weex context to be an Activity.
        Version.checkVersion((Activity) mWXSDKInstance.getContext(),true);
    }

    @JSMethod()
    public void refreshPage(){
        // Works only when the page is hosted by WXPageActivity; any other context throws
        // ClassCastException.
        WXPageActivity activity = (WXPageActivity) mWXSDKInstance.getContext();
        activity.refresh();
    }

    /**
     * 绑定pushtag
     */
    @JSMethod
    public void bindpushtag(String tagData) {
        LogHelper.e(TAG, "绑定pushTag收到的数据为:" + tagData);
        // Null or empty input returns before the push service is touched.
        if (TextUtils.isEmpty(tagData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(tagData);
            AlipayAlias alipayAlias = AlipayAlias.createByJson(jsonObject);
            LogHelper.e(TAG, "alipayAlias为:" + alipayAlias.toString());
            List<AlipayAlias.Tag> tagses = alipayAlias.getTagses();
            CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            MyCommonCallback myCommonCallback = new MyCommonCallback();

            if (tagses != null && tagses.size() > 0) {
                LogHelper.e(TAG, "要绑定的标签为:" + tagses.toString() + "---" + tagses.size());
                // Tags are joined with "/" and split back into an array, so tags a and b give
                // "a/b/" and then ["a","b"], because split drops the trailing empty element.
                StringBuffer sb = new StringBuffer();
                for (AlipayAlias.Tag item : tagses) {
                    sb.append(item.getTag()).append("/");
                }
                String[] strings = sb.toString().split("/");
                LogHelper.e(TAG, "要绑定的标签为-----:" + strings);

                // The outcome goes only to the log through MyCommonCallback; nothing is reported
                // back to the script.
                cloudPushService.bindTag(1, strings, "", myCommonCallback);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and no tags are bound.
            LogHelper.e(TAG, "bindpushtag---Json对象转换失败");
        }
    }

    @JSMethod
    public void startOrderMonitor(String data) {
        LogHelper.e(TAG, "播放声音收到的数据为:" + data);
    }


    @JSMethod
    public void aMapNavi(String data, final JSCallback callback) {
        LogHelper.e(TAG, "aMapNavi收到的数据为:" + data);
        JSONObject jsonObject = null;

        try {
            // A parse failure is printed and leaves jsonObject null, which is still passed to
            // AMapNaviBean.createByJson.
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AMapNaviBean byJson = AMapNaviBean.createByJson(jsonObject);
        final RouteSearch routeSearch = new RouteSearch(mWXSDKInstance.getContext());
        routeSearch.setRouteSearchListener(new MyOnRouteSearchListener(callback));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(byJson.getStartList(), byJson.getEndList());
        // The start and end points come from the parsed bean. calculateDriveRouteAsyn returns at
        // once, and the result reaches MyOnRouteSearchListener, which holds this call's callback.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @JSMethod(uiThread = true)
    public void qrscan(JSCallback callback) {
        _callback = callback;
        Log.e("qrscan", "click");
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        // IntentIntegrator launches QRScanActivity as the capture screen with rotation allowed.
        // Registering this module as the host's result listener lets the scan result reach
        // onActivityResult below.
        new IntentIntegrator(context).setOrientationLocked(false).setCaptureActivity(QRScanActivity.class).initiateScan();
        context.setOnActivityResultListener(this);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results not started by IntentIntegrator, so those
        // return false. A scan with no contents shows a toast and also returns false. Only a scan
        // with contents invokes _callback and returns true.
        boolean handled = false;
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                Toast.makeText(mWXSDKInstance.getContext(), "内容为空", Toast.LENGTH_LONG).show();
            } else {
                String scanResult = intentResult.getContents();
                _callback.invoke(scanResult);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * One listener per aMapNavi call, holding that call's callback; only the drive-route method
     * acts.
     */
    private class MyOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {

        private JSCallback jsCallback;

        public MyOnRouteSearchListener(JSCallback callback) {
            this.jsCallback = callback;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            LogHelper.e(TAG, "规划的结果为:" + result + "错误码为:" + errorCode);
            // Only the first path is used, and its distance is sent to the script as a bare float.
            // When the result is null or has no paths, the callback is not invoked.
            List<DrivePath> paths = result != null ? result.getPaths() : null;
            if (result != null && paths != null && paths.size() > 0) {
                DrivePath drivePath = paths.get(0);
                LogHelper.e(TAG, "得到路径:" + drivePath.toString());
                // These values are read only for the log line below.
                float tollDistance = drivePath.getTollDistance();
                String strategy = drivePath.getStrategy();
                float tolls = drivePath.getTolls();
                float distance = drivePath.getDistance();
                long duration = drivePath.getDuration();
                int totalTrafficlights = drivePath.getTotalTrafficlights();

                LogHelper.e(TAG, "返回的结果为:tollDistance=" + tollDistance + "--tolls=" + tolls + "--distance=" + distance + "--duration=" + duration + "--strategy=" + strategy + "--totalTrafficlights=" + totalTrafficlights);
                jsCallback.invoke(distance);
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
     * Used by bindpushtag; success and failure are only logged.
     */
    private class MyCommonCallback implements CommonCallback {
        @Override
        public void onSuccess(String s) {
            LogHelper.e(TAG, "设置别名成功" + s);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            LogHelper.e(TAG, "别名失败errorCode=" + errorCode + "errorMessage=" + errorMessage);

        }
    }
}
