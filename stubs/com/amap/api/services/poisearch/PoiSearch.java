/* Stand-in for the AMap search SDK (its real artifacts are served, but need native libraries and the vendor's servers): searches PoiTable by
 * keyword within the bound, nearest first, and answers on the main looper with code 1000. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        /**
         * Type and city are dropped here, so only the keyword filters the table; the AMap Query
         * also narrows a search by category and city.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches with the bound set so far; a bound set afterwards does not apply. */
    public void searchPOIAsyn() {
        // The search runs at once on the calling thread against a fixed local table and always
        // answers 1000, where the AMap SDK asks its servers and can report an error code.
        final ArrayList<PoiItem> found = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(query, found), 1000);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiTable.PLACES) {
            if (item.getTitle().contains(query.keyword) && (bound == null || distance(item) <= bound.radius)) {
                found.add(item);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(a), distance(b));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private float distance(PoiItem item) {
        return AMapUtils.calculateLineDistance(
                new LatLng(bound.center.getLatitude(), bound.center.getLongitude()),
                new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
    }
}
