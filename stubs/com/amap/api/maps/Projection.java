/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): the area a camera shows on the map view (Web Mercator, 256 px tiles). */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class Projection {
    private final View view;

    Projection(View view) {
        this.view = view;
    }

    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double worldPx = worldPixels(zoom);
        double[] xy = toPixel(center, worldPx);
        LatLng southwest = fromPixel(xy[0] - width / 2.0, xy[1] + height / 2.0, worldPx);
        LatLng northeast = fromPixel(xy[0] + width / 2.0, xy[1] - height / 2.0, worldPx);
        return new LatLngBounds(southwest, northeast);
    }

    static double worldPixels(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The point's place on the whole world's map at this size, in pixels from the north-west. */
    static double[] toPixel(LatLng point, double worldPx) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return new double[]{(point.longitude + 180) / 360 * worldPx,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx};
    }

    private static LatLng fromPixel(double x, double y, double worldPx) {
        double lng = x / worldPx * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldPx;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
