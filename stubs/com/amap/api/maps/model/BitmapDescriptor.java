/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): a marker icon, kept as given (a resource id, an asset name or a bitmap). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final String source;
    private final Bitmap bitmap;

    BitmapDescriptor(String source, Bitmap bitmap) {
        this.source = source;
        this.bitmap = bitmap;
    }

    public String getSource() {
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
