/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): a marker icon; the in-memory map draws markers without it. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
