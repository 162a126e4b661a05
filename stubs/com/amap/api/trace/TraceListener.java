/* Stand-in for the AMap trace SDK (its real artifacts are served, but need native libraries and the vendor's trace server): told of the corrected line. */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorInfo);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime);
}
