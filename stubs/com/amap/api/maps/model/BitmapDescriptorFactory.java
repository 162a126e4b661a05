/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): makes marker icons. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor("res:" + resId, null);
    }

    public static BitmapDescriptor fromAsset(String name) {
        return new BitmapDescriptor("asset:" + name, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor("bitmap", bitmap);
    }
}
