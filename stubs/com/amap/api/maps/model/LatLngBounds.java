/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): the corners of a shown area. */
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
