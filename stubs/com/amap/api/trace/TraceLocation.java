/* Stand-in for the AMap trace SDK (its real artifacts are served, but need native libraries and the vendor's trace server): one recorded point. */
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setTime(long time) {
    }

    public void setBearing(float bearing) {
    }

    public void setSpeed(float speed) {
    }
}
