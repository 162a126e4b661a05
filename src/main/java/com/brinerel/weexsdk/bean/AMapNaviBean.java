/*
 * Holds a start and an end map point for navigation, built from a JSON object by createByJson: the
 * selectedLat/selectedLon keys fill the start point and the factoryLat/factoryLon keys fill the
 * end point.
 */
package com.brinerel.weexsdk.bean;

import com.amap.api.services.core.LatLonPoint;
import com.brinerel.weexsdk.utils.LogHelper;

import org.json.JSONObject;

public class AMapNaviBean {

    private static final String TAG = AMapNaviBean.class.getSimpleName();

    private LatLonPoint startList;
    private LatLonPoint endList;

    public LatLonPoint getStartList() {
        return startList;
    }

    public void setStartList(LatLonPoint startList) {
        this.startList = startList;
    }

    public LatLonPoint getEndList() {
        return endList;
    }

    public void setEndList(LatLonPoint endList) {
        this.endList = endList;
    }

    public static AMapNaviBean createByJson(JSONObject obj) {

        AMapNaviBean aMapNaviBean = new AMapNaviBean();
        LogHelper.e(TAG, "obj=" + obj);
        // With a null object both points stay null. A missing key makes optDouble return NaN, so
        // the point is still built but carries NaN instead of the call failing.
        if (obj != null) {
            double elat = obj.optDouble("factoryLat");
            double elog = obj.optDouble("factoryLon");

            double slat = obj.optDouble("selectedLat");
            double slog = obj.optDouble("selectedLon");

            aMapNaviBean.setStartList(new LatLonPoint(slat,slog));
            aMapNaviBean.setEndList(new LatLonPoint(elat,elog));

        }

        return aMapNaviBean;

    }

}
