/* Stand-in for the AMap map SDK (a renderer and the vendor's servers, not to be had here): its error. */
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
