/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): where the map's own place comes from. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
