/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): a camera move; a null target or NaN zoom keeps that part. */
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
