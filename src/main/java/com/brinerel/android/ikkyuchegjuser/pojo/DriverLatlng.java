/*
 * Plain holder for a driver position as longitude and latitude values.
 */
package com.brinerel.android.ikkyuchegjuser.pojo;

public class DriverLatlng {
    public double lng;
    public double lat;
}
