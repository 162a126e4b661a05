/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): how the device's own place is shown. */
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
