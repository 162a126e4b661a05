/*
 * Holds one location fix and turns it into a JSON object with the keys city, province, latitude
 * and longitude. The constructor sets the fields, and converToJson only reads them.
 */
package com.brinerel.weexsdk.module.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location fix as LocationModule hands it to JS: city, province, latitude and longitude.
 */
public class LocationData {
    private String city;
    private String province;
    private double latitude;
    private double longitude;

    public LocationData(String city, String province, double latitude, double longitude) {
        this.city = city;
        this.province = province;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The four fields are put in a fixed order. A null city or province puts no key for it, which
     * is why a fix outside any known city has no "city" key.
     */
    public static JSONObject converToJson(LocationData data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", data.city);
            jsonObject.put("province", data.province);
            jsonObject.put("latitude", data.latitude);
            jsonObject.put("longitude", data.longitude);
        } catch (JSONException ex) {

        }
        return jsonObject;
    }
}
