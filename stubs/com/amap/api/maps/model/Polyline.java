/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): a line on the in-memory map. */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        owner.remove(this);
    }
}
