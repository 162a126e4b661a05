/* Stand-in for the AMap location SDK's reverse geocoding (the vendor's server, not to be had here): the
 * centres of the four municipalities and of every provincial capital, with their city and province
 * names. A fix takes the nearest centre within CITY_RADIUS_M; with none that near, it has no city. */
package com.amap.api.location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

class CityTable {
    static final float CITY_RADIUS_M = 50000;

    private static class City {
        final String name;
        final String province;
        final LatLng centre;

        City(String name, String province, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.centre = new LatLng(latitude, longitude);
        }
    }

    private static final City[] CITIES = {
            new City("北京市", "北京市", 39.9042, 116.4074),
            new City("天津市", "天津市", 39.0842, 117.2009),
            new City("上海市", "上海市", 31.2304, 121.4737),
            new City("重庆市", "重庆市", 29.5630, 106.5516),
            new City("石家庄市", "河北省", 38.0428, 114.5149),
            new City("太原市", "山西省", 37.8706, 112.5489),
            new City("呼和浩特市", "内蒙古自治区", 40.8424, 111.7490),
            new City("沈阳市", "辽宁省", 41.8057, 123.4315),
            new City("长春市", "吉林省", 43.8171, 125.3235),
            new City("哈尔滨市", "黑龙江省", 45.8038, 126.5349),
            new City("南京市", "江苏省", 32.0603, 118.7969),
            new City("杭州市", "浙江省", 30.2741, 120.1551),
            new City("合肥市", "安徽省", 31.8206, 117.2272),
            new City("福州市", "福建省", 26.0745, 119.2965),
            new City("南昌市", "江西省", 28.6829, 115.8582),
            new City("济南市", "山东省", 36.6512, 117.1201),
            new City("郑州市", "河南省", 34.7466, 113.6254),
            new City("武汉市", "湖北省", 30.5928, 114.3055),
            new City("长沙市", "湖南省", 28.2282, 112.9388),
            new City("广州市", "广东省", 23.1291, 113.2644),
            new City("南宁市", "广西壮族自治区", 22.8170, 108.3665),
            new City("海口市", "海南省", 20.0440, 110.1999),
            new City("成都市", "四川省", 30.5728, 104.0668),
            new City("贵阳市", "贵州省", 26.6470, 106.6302),
            new City("昆明市", "云南省", 24.8801, 102.8329),
            new City("拉萨市", "西藏自治区", 29.6525, 91.1721),
            new City("西安市", "陕西省", 34.3416, 108.9398),
            new City("兰州市", "甘肃省", 36.0611, 103.8343),
            new City("西宁市", "青海省", 36.6171, 101.7782),
            new City("银川市", "宁夏回族自治区", 38.4872, 106.2309),
            new City("乌鲁木齐市", "新疆维吾尔自治区", 43.8256, 87.6168),
            new City("台北市", "台湾省", 25.0330, 121.5654),
    };

    /** Gives the fix the city and province of the nearest centre within the radius, if there is one. */
    static void reverseGeocode(AMapLocation location) {
        LatLng fix = new LatLng(location.getLatitude(), location.getLongitude());
        City nearest = null;
        float nearestDistance = CITY_RADIUS_M;
        for (City city : CITIES) {
            float distance = AMapUtils.calculateLineDistance(fix, city.centre);
            if (distance <= nearestDistance) {
                nearest = city;
                nearestDistance = distance;
            }
        }
        if (nearest != null) {
            location.setCity(nearest.name);
            location.setProvince(nearest.province);
        }
    }
}
