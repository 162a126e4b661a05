/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): a camera move; a null target or NaN zoom keeps that part. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
