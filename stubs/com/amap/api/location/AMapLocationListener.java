/* Stand-in for the AMap location SDK (its real artifacts are served, but need native libraries and the vendor's servers): told of each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
