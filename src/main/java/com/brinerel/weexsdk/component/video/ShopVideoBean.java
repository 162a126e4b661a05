/*
 * Holds a shop's recorder address, port field, login and list of clips, all parsed from a JSON
 * object. createByJson reads each field with an opt getter, so a missing key becomes an empty
 * string or zero. It turns every entry of videoLists into a VideoBean, which splits its start and
 * end milliseconds into calendar fields.
 */
package com.brinerel.weexsdk.component.video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A shop's video recorder login and its clips, as the page's "info" gives them. Clip start and end
 * are epoch milliseconds.
 */
public class ShopVideoBean {
    private String shopUrl;
    private int shopRort;
    private String shopUserName;
    private String shopPassword;
    /**
     * Starts empty, so getVideoLists returns a non-null list unless setVideoLists is given null.
     */
    private List<VideoBean> videoLists = new ArrayList<>();

    public static ShopVideoBean createByJson(JSONObject obj) {
        ShopVideoBean bean = new ShopVideoBean();
        // A missing key gives an empty string from optString and 0 from optInt, so parsing does
        // not fail on absent fields.
        bean.setShopUrl(obj.optString("shopUrl"));
        bean.setShopRort(obj.optInt("shopRort"));
        bean.setShopUserName(obj.optString("shopUserName"));
        bean.setShopPassword(obj.optString("shopPassword"));
        JSONArray array = obj.optJSONArray("videoLists");
        // A missing videoLists array leaves the list empty rather than failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            VideoBean video = new VideoBean();
            video.setChannel(item.optInt("channel"));
            // optLong gives 0 for a missing time, which reads as the epoch itself.
            video.setStart(item.optLong("start"));
            video.setEnd(item.optLong("end"));
            bean.videoLists.add(video);
        }
        return bean;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public int getShopRort() {
        return shopRort;
    }

    public void setShopRort(int shopRort) {
        this.shopRort = shopRort;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    public String getShopPassword() {
        return shopPassword;
    }

    public void setShopPassword(String shopPassword) {
        this.shopPassword = shopPassword;
    }

    public List<VideoBean> getVideoLists() {
        return videoLists;
    }

    public void setVideoLists(List<VideoBean> videoLists) {
        this.videoLists = videoLists;
    }

    /**
     * One recorded clip on a channel; the time fields are read from start and end in the device's
     * time zone.
     */
    public static class VideoBean {
        private int channel;
        private long start;
        private long end;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public long getDurationTime() {
            // The length in milliseconds: start 1000 and end 61000 give 60000, one minute. An end
            // before the start gives a negative value.
            return end - start;
        }

        public int getStartYear() {
            return field(start, Calendar.YEAR);
        }

        public int getStartMonth() {
            // Calendar.MONTH counts from 0, so adding one gives 1 for January through 12 for
            // December.
            return field(start, Calendar.MONTH) + 1;
        }

        public int getStartDay() {
            return field(start, Calendar.DAY_OF_MONTH);
        }

        public int getStartHour() {
            // HOUR_OF_DAY gives the 24-hour value, from 0 to 23.
            return field(start, Calendar.HOUR_OF_DAY);
        }

        public int getStartMinute() {
            return field(start, Calendar.MINUTE);
        }

        public int getStartSecond() {
            return field(start, Calendar.SECOND);
        }

        public int getEndYear() {
            return field(end, Calendar.YEAR);
        }

        public int getEndMonth() {
            return field(end, Calendar.MONTH) + 1;
        }

        public int getEndDay() {
            return field(end, Calendar.DAY_OF_MONTH);
        }

        public int getEndHour() {
            return field(end, Calendar.HOUR_OF_DAY);
        }

        public int getEndMinute() {
            return field(end, Calendar.MINUTE);
        }

        public int getEndSecond() {
            return field(end, Calendar.SECOND);
        }

        private static int field(long millis, int field) {
            // A new Calendar is made on each call, in the device's default time zone, so the same
            // millis give different fields in different zones. For example, 0 ms gives hour 0 in
            // UTC but hour 8 in a zone eight hours ahead.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            return calendar.get(field);
        }
    }
}
