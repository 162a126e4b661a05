/*
 * Turns the map component's JSON into a destination point and a line flag. The point is read from
 * the "pos1" object as lat, lng and icon, and the flag comes from "line". createByJson returns
 * null for a null or empty input, while Dest.createByJson always returns a Dest with zero or empty
 * defaults.
 */
package com.brinerel.weexsdk.component.mapview;

import org.json.JSONObject;

public class MapViewBean {

    private Dest dest;
    private boolean line;//被创建时默认为false

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public Dest getDest() {
        return dest;
    }

    public void setDest(Dest dest) {
        this.dest = dest;
    }


    /**
     * 由json创建，数据为空时返回null
     */
    public static MapViewBean createByJson(JSONObject obj) {
        MapViewBean mapViewBean = null;
        // A toString of two characters is the empty object "{}", so it yields null rather than a
        // bean.
        if (obj != null && obj.toString().length() > 2) {
            mapViewBean = new MapViewBean();
            JSONObject destObj = obj.optJSONObject("pos1");
            Dest dest = Dest.createByJson(destObj);
            // optBoolean gives false when "line" is missing.
            boolean line = obj.optBoolean("line");
            mapViewBean.setDest(dest);
            mapViewBean.setLine(line);
        }
        return mapViewBean;
    }


    public static class Dest {
        private double lat;
        private double lng;
        private String icon;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }


        public static Dest createByJson(JSONObject object) {
            // A Dest is built even for a null or empty object, leaving lat and lng at 0 and icon
            // null; a present object without "icon" gets "" from optString.
            Dest dest = new Dest();
            if (object != null && object.toString().length() > 2) {
                double lat = object.optDouble("lat", 0);
                double lng = object.optDouble("lng", 0);
                String icon = object.optString("icon");
                dest.setLat(lat);
                dest.setLng(lng);
                dest.setIcon(icon);
            }
            return dest;
        }
    }


}
