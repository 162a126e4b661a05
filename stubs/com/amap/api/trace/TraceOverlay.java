/* Stand-in for the AMap trace SDK (its real artifacts are served, but need native libraries and the vendor's trace server): draws the points it is
 * given as one line on the map. */
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class TraceOverlay {
    private final AMap map;
    private Polyline polyline;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    public void add(List<LatLng> segments) {
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions().width(10));
        }
        polyline.getPoints().addAll(segments);
    }

    public void zoopToSpan() {
    }

    public void setTraceStatus(int traceStatus) {
    }
}
