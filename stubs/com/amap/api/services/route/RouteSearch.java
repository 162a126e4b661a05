/* Stand-in for the AMap search SDK (its real artifacts are served, but need native libraries and the vendor's servers): computes one drive path
 * through start, passed-by points and end as great-circle legs at 40 km/h, one step a leg, and
 * answers on the main looper (1000; 1901 when a point is not a number). */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * Mode, avoidPolygons and avoidRoad are ignored in this stub, whereas the AMap SDK uses
         * them to choose the driving strategy and the areas and road to avoid.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<LatLonPoint> points = new ArrayList<>();
                points.add(query.fromAndTo.from);
                if (query.passedByPoints != null) {
                    points.addAll(query.passedByPoints);
                }
                points.add(query.fromAndTo.to);
                List<DriveStep> steps = new ArrayList<>();
                float distance = 0;
                for (int i = 1; i < points.size(); i++) {
                    LatLonPoint a = points.get(i - 1);
                    LatLonPoint b = points.get(i);
                    if (Double.isNaN(a.getLatitude() + a.getLongitude() + b.getLatitude() + b.getLongitude())) {
                        listener.onDriveRouteSearched(null, 1901);
                        return;
                    }
                    // Each leg is a straight line between the two points, where the AMap SDK
                    // follows roads, so a path has one step per leg.
                    float leg = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                            new LatLng(b.getLatitude(), b.getLongitude()));
                    steps.add(new DriveStep(Arrays.asList(a, b)));
                    distance += leg;
                }
                DrivePath path = new DrivePath(steps, distance, (long) (distance / (40000 / 3600f)));
                listener.onDriveRouteSearched(new DriveRouteResult(Arrays.asList(path),
                        query.fromAndTo.from, query.fromAndTo.to), 1000);
            }
        });
    }
}
