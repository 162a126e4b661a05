/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): how the device's own place is shown. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
