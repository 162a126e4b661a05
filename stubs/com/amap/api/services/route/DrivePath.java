/* Stand-in for the AMap search SDK (its real artifacts are served, but need native libraries and the vendor's servers): one drive path. */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;

    DrivePath(List<DriveStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getTollDistance() {
        return 0;
    }

    public float getTolls() {
        return 0;
    }

    public String getStrategy() {
        return "速度最快";
    }

    public int getTotalTrafficlights() {
        return 0;
    }

    @Override
    public String toString() {
        return "DrivePath{distance=" + distance + ", steps=" + steps.size() + "}";
    }
}
