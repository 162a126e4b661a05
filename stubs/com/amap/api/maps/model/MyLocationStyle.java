/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): how the device's own place is shown. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;
    private long interval;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
