/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): where the map's own place comes from. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
