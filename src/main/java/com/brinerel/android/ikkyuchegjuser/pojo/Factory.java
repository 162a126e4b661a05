/*
 * Plain public-field record of one factory's listing: identity, rating, hours, position, address
 * and counts. saleCount is an int, while commentCount and shareCount are strings.
 */
package com.brinerel.android.ikkyuchegjuser.pojo;

public class Factory {

    public int id;

    public int type;

    public String facIcon;

    public String factoryName;

    public int starCount;

    public String startTime;

    public String endTime;

    public double lat;

    public double lng;

    public String location;

    public String city;

    public String area;

    public int saleCount;

    public String commentCount;

    public String shareCount;

    public String telPhone;

    public String repairtype;


}
