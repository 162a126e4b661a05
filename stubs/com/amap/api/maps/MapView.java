/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): a plain view holding
 * an in-memory map. It draws its markers and lines as dots and strokes around the camera. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private AMap map;
    private boolean destroyed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * These lifecycle calls do nothing here, while the SDK's map view pauses, resumes and saves
     * its map rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Releases the map; a run sees it with isDestroyed. */
    public void onDestroy() {
        // Only a flag is set, so the map keeps its markers, lines and listeners.
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 240, 226));
        if (map == null) {
            return;
        }
        paint.setStrokeWidth(6);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor() != 0 ? line.getColor() : Color.BLUE);
            float[] last = null;
            for (LatLng point : line.getPoints()) {
                float[] xy = toScreen(point);
                if (last != null) {
                    canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
                }
                last = xy;
            }
        }
        paint.setColor(Color.rgb(211, 47, 47));
        for (Marker marker : map.getMarkers()) {
            float[] xy = toScreen(marker.getPosition());
            canvas.drawCircle(xy[0], xy[1], 12, paint);
        }
    }

    private float[] toScreen(LatLng point) {
        double worldPx = Projection.worldPixels(map.getCameraPosition().zoom);
        double[] center = Projection.toPixel(map.getCameraPosition().target, worldPx);
        double[] xy = Projection.toPixel(point, worldPx);
        return new float[]{(float) (getWidth() / 2.0 + xy[0] - center[0]), (float) (getHeight() / 2.0 + xy[1] - center[1])};
    }
}
