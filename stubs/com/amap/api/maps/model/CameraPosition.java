/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): where the camera looks. */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
