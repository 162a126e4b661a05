/*
 * Exposes device actions to Weex JavaScript: dialing, opening URIs, texting, AMap navigation,
 * straight-line and driving distances, QR scanning, and a repeating order poll that plays a chime.
 * Most methods build an Intent and start it from the Weex instance's context. The poll keeps its
 * state in the handler, the current runnable and the shared tipPlayer, which the poll response,
 * the completion listener and the stop branch all release. qrscan stores its callback in _callback
 * and registers this module as the activity's result listener, so onActivityResult can hand the
 * scanned text back later. aMapNavi gives its callback to a route listener that answers once the
 * asynchronous search finishes.
 */
package com.brinerel.weexsdk.module;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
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
import com.brinerel.weexsdk.Api;
import com.brinerel.weexsdk.BaseActivity;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.bean.AMapNaviBean;
import com.brinerel.weexsdk.utils.LogHelper;
import com.brinerel.weexsdk.views.QRScanActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilsModule extends WXModule implements PreferenceManager.OnActivityResultListener {
    private static final String TAG = UtilsModule.class.getSimpleName();
    private AMapLocationClient aMapLocationClient;
    private MediaPlayer tipPlayer;
    /**
     * Set to true once a polled URL contains "factory/queryOrder" and never set back to false
     * here, so from then on every poll response is read as the shop format.
     */
    private Boolean isShop = false;


    /**
     * Holds the callback of the most recent qrscan; a second scan before a result arrives replaces
     * it, and only the newer caller is answered.
     */
    private JSCallback _callback;
    private Handler queryOrderHandler = new Handler();
    private Runnable queryOrderRunnable;

    @JSMethod(uiThread = true)
    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, unlike boHao.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void open(String url) {
        Uri mUri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        mWXSDKInstance.getContext().startActivity(mIntent);
    }

    @JSMethod(uiThread = true)
    public void navTo(double lat, double lon) {
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(new LatLng(lat, lon));
        naviPara.setNaviStyle(4);
        try {
            // If AMap navigation cannot be opened, the AMapException branch falls back to
            // getLatestAMapApp.
            AMapUtils.openAMapNavi(naviPara, mWXSDKInstance.getContext());
        } catch (AMapException e) {
            AMapUtils.getLatestAMapApp(mWXSDKInstance.getContext());
        }
    }

    @JSMethod(uiThread = true)
    public void sendSMS(String phone, String msg) {
        // TextUtils.isEmpty is true for null, so a missing number or message becomes an empty
        // string and the URI is never built as "smsto:null".
        if (TextUtils.isEmpty(phone))
            phone = "";
        if (TextUtils.isEmpty(msg))
            msg = "";
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void getdis(String slat, String slon, String elat, String elon, JSCallback callback) {
        // Double.parseDouble throws on null or non-numeric text, and in that case the callback is
        // never invoked.
        LatLng sll = new LatLng(Double.parseDouble(slat), Double.parseDouble(slon));
        LatLng ell = new LatLng(Double.parseDouble(elat), Double.parseDouble(elon));
        Map<String, Object> map = new HashMap<>();
        // Math.round on the float distance yields an int, so 1234.6 is reported as 1235.
        map.put("distance", Math.round(AMapUtils.calculateLineDistance(sll, ell)));
        callback.invoke(map);
    }

    @JSMethod(uiThread = true)
    public void boHao(String tel) {
        Intent intent = new Intent();
        // ACTION_CALL places the call at once rather than opening the dialer, and starting it
        // needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        mWXSDKInstance.getContext().startActivity(intent);
    }


    @JSMethod(uiThread = false)
    public void playOrStopMonitor(String data) throws JSONException {
        JSONObject jsonObject;
        LogHelper.e(TAG, "播放声音收到的参数为:" + data);
        if (data == null) return;
        // Expects "timer" in seconds, "url", an optional "token" (optString gives "" when absent)
        // and the boolean "fff" choosing start or stop; a missing required key throws
        // JSONException out of this method.
        jsonObject = new JSONObject(data);
        final int timer = jsonObject.getInt("timer");
        final String url = jsonObject.getString("url");
        final String token = jsonObject.optString("token");
        boolean start = jsonObject.getBoolean("fff");
        if (start) {
            // Each true call replaces the running loop with a new runnable, so the stop branch
            // removes the only one.
            if (queryOrderRunnable != null) {
                queryOrderHandler.removeCallbacks(queryOrderRunnable);
            }
            queryOrderRunnable = new Runnable() {
                @Override
                public void run() {
                    postQueryOrder(url,token);
                    // The runnable reposts itself, so with timer 30 a query is sent every 30 ×
                    // 1000 = 30000 ms until its callbacks are removed.
                    queryOrderHandler.postDelayed(this, timer * 1000);
                }
            };
            // post runs the first query at once instead of after one full interval.
            queryOrderHandler.post(queryOrderRunnable);
        } else {
            // The player is released and its reference dropped here.
            if (tipPlayer != null && tipPlayer.isPlaying()) {
                tipPlayer.release();
                tipPlayer = null;
            }
            LogHelper.e(TAG, "停止获取订单");
            // Removing the callbacks ends the loop, but queryOrderRunnable keeps its reference, so
            // a later start removes it again harmlessly.
            if (queryOrderRunnable != null) {
                queryOrderHandler.removeCallbacks(queryOrderRunnable);
            }

        }
    }

    //查询订单，有待处理订单时播放提示音
    private void postQueryOrder(String url,String token) {
        // Checked on every poll, so the first matching URL switches isShop for the rest of this
        // module's life.
        if(url.contains("factory/queryOrder")){
            isShop = true;
        }
        // An empty response only logs and leaves the player untouched, so a chime already playing
        // keeps playing.
        Api.postQueryOrder(url,token, new Api.IWebCallback<String>() {
            @Override
            public void returnData(String data) {
                if (TextUtils.isEmpty(data)) {
                    LogHelper.e(TAG, "获取失败");
                    return;
                } else {
                    LogHelper.e(TAG, "获取成功+++");
                    try {
                        JSONObject result = new JSONObject(data);

                        if(isShop){
                            // In the shop format a non-empty "OrderInfo" array means pending
                            // orders; a missing or empty array stops a playing chime.
                            JSONArray jsonArray = result.optJSONArray("OrderInfo");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // The null check keeps a second chime from starting while one
                                // still plays, because tipPlayer is non-null only until it is
                                // released.
                                if (tipPlayer == null) playSound();
                            } else if (tipPlayer != null && tipPlayer.isPlaying()) {
                                tipPlayer.release();
                                tipPlayer = null;
                            }

                        }else{
                            // In the driver format "orderInfo" must be present; a missing object
                            // or "state" throws and is caught below, so that poll changes nothing.
                            JSONObject jsonObject = result.getJSONObject("orderInfo");
                            // State 0 is the only value that triggers the chime; any other state
                            // stops one that is playing.
                            if (jsonObject.getInt("state") == 0) {
                                Log.e("get driver orders", jsonObject.toString());
                                if (tipPlayer == null) playSound();
                            } else if (tipPlayer != null && tipPlayer.isPlaying()) {
                                tipPlayer.release();
                                tipPlayer = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void playSound() {
        if (mWXSDKInstance.getContext() == null) return;
        tipPlayer = MediaPlayer.create(mWXSDKInstance.getContext(), R.raw.dingdong);
        tipPlayer.start();
        tipPlayer.setLooping(false);
        // Releasing and nulling tipPlayer on completion lets the next poll that still finds orders
        // play the chime again, so it sounds at most once per poll.
        tipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tipPlayer.release();
                tipPlayer = null;
            }
        });
    }

    //计算两点之间的驾车距离
    @JSMethod
    public void aMapNavi(String data, final JSCallback callback) {
        LogHelper.e(TAG, "aMapNavi收到的数据为:" + data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // AMapNaviBean supplies the start and end points that the drive query below is built from.
        AMapNaviBean byJson = AMapNaviBean.createByJson(jsonObject);
        RouteSearch routeSearch = new RouteSearch(mWXSDKInstance.getContext());
        // Each call gets its own listener holding its own callback, so overlapping requests each
        // answer their own caller.
        routeSearch.setRouteSearchListener(new MyOnRouteSearchListener(callback));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(byJson.getStartList(), byJson.getEndList());
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划的调用，开始算路
    }


    @JSMethod(uiThread = true)
    public void qrscan(JSCallback callback) {
        _callback = callback;
        Log.e("qrscan", "click");
        // The cast requires the hosting context to be a BaseActivity; any other context throws
        // ClassCastException before the scan starts.
        BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        IntentIntegrator integrator = new IntentIntegrator(context)
                .setOrientationLocked(false)
                .setCaptureActivity(QRScanActivity.class);
        integrator.initiateScan();
        // The listener is registered after the scan starts, which works because the scan result
        // only arrives later through onActivityResult.
        context.setOnActivityResultListener(this);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        //扫描二维码/条码回传
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that are not the scanner's, so results
        // meant for others fall through and return false.
        if (intentResult != null) {
            // Null contents, as after a cancelled scan, show a toast and return false without
            // invoking _callback.
            if (intentResult.getContents() == null) {
                Toast.makeText(mWXSDKInstance.getContext(), "内容为空", Toast.LENGTH_LONG).show();
            } else {
                //如果内容不为空
                String scanResult = intentResult.getContents();
                _callback.invoke(scanResult);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the driving callback does anything; the bus, walk and ride callbacks are left empty
     * because only drive queries are sent.
     */
    private class MyOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {

        private JSCallback jsCallback;

        public MyOnRouteSearchListener(JSCallback callback) {
            this.jsCallback = callback;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        //这里就是最终的算路结果回调，返回结果即路径规划的最新结果
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            LogHelper.e(TAG, "规划的结果为:" + result + "错误码为:" + errorCode);
            List<DrivePath> paths = result != null ? result.getPaths() : null;
            // A null result or an empty path list skips the callback entirely, so the JavaScript
            // caller receives no answer for a failed search.
            if (result != null && paths != null && paths.size() > 0) {
                // Only the first path is used, and of its fields only the distance is sent back;
                // the rest are logged.
                DrivePath drivePath = paths.get(0);
                LogHelper.e(TAG, "得到路径:" + drivePath.toString());
                float tollDistance = drivePath.getTollDistance();//收费路段距离
                String strategy = drivePath.getStrategy();//导航策略
                float tolls = drivePath.getTolls();//收费金额
                float distance = drivePath.getDistance();//行驶距离
                long duration = drivePath.getDuration();//所花时间
                int totalTrafficlights = drivePath.getTotalTrafficlights();//红绿灯数量
                LogHelper.e(TAG, "返回的结果为:" + "tollDistance=" + tollDistance + "--"
                        + "tolls=" + tolls + "--"
                        + "distance=" + distance + "--"
                        + "duration=" + duration + "--"
                        + "strategy=" + strategy + "--"
                        + "totalTrafficlights=" + totalTrafficlights
                );
                //把结果通过jsCallback返回给JavaScript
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
}
