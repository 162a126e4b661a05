/* Stand-in for the AMap trace SDK (its real artifacts are served, but need native libraries and the vendor's trace server): hands the points back
 * as the corrected line, with its length in metres, on the main looper. */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    public static LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordType, final TraceListener listener) {
        final List<LatLng> points = new ArrayList<>();
        for (TraceLocation location : locations) {
            points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    listener.onRequestFailed(lineID, "no points");
                    return;
                }
                float distance = 0;
                for (int i = 1; i < points.size(); i++) {
                    distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
                }
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, Math.round(distance), 0);
            }
        });
    }
}
