/* Stand-in for the AMap location SDK (a device service and the vendor's servers, not to be had here): told of each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
