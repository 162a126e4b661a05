/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): its error. */
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
