/*
 * Holds one marker's data from the front end, linked by setMarkers to its map Marker.
 */
package com.brinerel.weexsdk.component.amap;

import com.amap.api.maps.model.Marker;

import java.util.Map;

public class AMapMarker {
    /**
     * latitude and longitude
     */
    public double[] position;
    public String title;
    public String icon;
    public transient Marker marker;
    public Map<String,Object> info;

}
