package com.brinerel.android.ikkyuchegjuser.pojo;

/**
 * One point of a running track, as the server sends it in rtInfo.
 */
public class DesignatedRecord {
    private double startLat;
    private double startLng;

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }
}
