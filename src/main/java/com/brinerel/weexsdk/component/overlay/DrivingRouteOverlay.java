/*
 * Draws one DrivePath on an AMap and remembers every marker and polyline it adds, so removeFromMap
 * can take them all off again. addToMap walks the steps in order and converts each step's points
 * to LatLng. With colourful lines, each step becomes its own green polyline; otherwise all points
 * are appended to one blue line that is added after the loop. The start and end markers are added
 * last. Both setters must be called before addToMap to have any effect.
 */
package com.brinerel.weexsdk.component.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.brinerel.weexsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on the map: a line through its steps, start and end markers, and optionally
 * a marker at each step's start. With colourful lines each step gets its own line.
 */
public class DrivingRouteOverlay {
    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Both flags default to true, so by default each step gets a start marker and its own
     * polyline.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    /**
     * These lists hold everything this overlay put on the map. Calling addToMap twice adds a
     * second set, and removeFromMap later removes both.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mAMap = amap;
        this.drivePath = path;
        // Start and end are converted once, here in the constructor.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    public void addToMap() {
        PolylineOptions whole = new PolylineOptions().width(18).color(Color.rgb(30, 136, 229));
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> points = new ArrayList<>();
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
            // A step with no points gets no node marker. In colourful mode it still gets an empty
            // polyline.
            if (nodeIconVisible && !points.isEmpty()) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(points.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location))));
            }
            if (isColorfulline) {
                polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).width(18).color(Color.rgb(67, 160, 71))));
            } else {
                // Appending every step to one options object joins the steps, each one's points
                // following the previous one's, into a single line.
                whole.addAll(points);
            }
        }
        if (!isColorfulline) {
            polylines.add(mAMap.addPolyline(whole));
        }
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start))));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end))));
    }

    /**
     * The lists are cleared after removal, so a second call does nothing and addToMap can start
     * again from empty.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
