/* Stand-in for the AMap location SDK (its real artifacts are served, but need native libraries and the vendor's servers): a fix, or an error code (0 is a fix). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private int errorCode;
    private String errorInfo = "success";
    private String city;
    private String province;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /** CityTable knows no streets or city codes, so these stay empty. */
    public String getAddress() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public int getLocationType() {
        return "gps".equals(getProvider()) ? 1 : 5;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", lat=" + getLatitude() + ", lng=" + getLongitude()
                + ", city=" + city + ", province=" + province + "}";
    }
}
