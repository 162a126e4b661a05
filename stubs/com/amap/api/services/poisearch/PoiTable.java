/* Stand-in for the AMap search SDK (its real artifacts are served, but need native libraries and the vendor's servers): the small table of
 * places its POI search looks in: filling stations in Beijing, Shanghai and Guangzhou. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class PoiTable {
    static final PoiItem[] PLACES = {
            new PoiItem(new LatLonPoint(39.9087, 116.3975), "中石油天安门加油站", "北京市东城区长安街1号"),
            new PoiItem(new LatLonPoint(39.9250, 116.4300), "中石化东四加油站", "北京市东城区东四北大街88号"),
            new PoiItem(new LatLonPoint(39.8900, 116.3500), "中石油广安门加油站", "北京市西城区广安门外大街10号"),
            new PoiItem(new LatLonPoint(39.9600, 116.3100), "中石化海淀加油站", "北京市海淀区中关村大街27号"),
            new PoiItem(new LatLonPoint(31.2304, 121.4737), "中石化人民广场加油站", "上海市黄浦区西藏中路1号"),
            new PoiItem(new LatLonPoint(31.2200, 121.4500), "中石油静安加油站", "上海市静安区南京西路500号"),
            new PoiItem(new LatLonPoint(23.1291, 113.2644), "中石化越秀加油站", "广州市越秀区解放北路2号"),
            new PoiItem(new LatLonPoint(23.1400, 113.3000), "中石油天河加油站", "广州市天河区天河路100号"),
    };
}
