/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): where the camera looks. */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
