/* Stand-in for the AMap map SDK (its real artifacts are served, but need native map libraries and the vendor's servers): the in-memory map
 * behind a MapView: markers, lines, camera, controls and listeners. A run reads it with
 * getMarkers/getPolylines/getInfoWindow and taps with tapMarker/tapInfoWindow. */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        clear(false);
    }

    /**
     * keepMyLocation is ignored here, and as this map draws no my-location dot, there is nothing
     * to keep. In the AMap SDK, true keeps that dot while the markers and lines go.
     */
    public void clear(boolean keepMyLocation) {
        showInfoWindow(null);
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** Moves the camera and reports the move to the camera listener. */
    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    /**
     * Style and type are ignored because this map never draws the device's own place. The AMap SDK
     * draws a my-location dot in the chosen style.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationType(int type) {
    }

    /** Enabling activates the location source; disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive && source != locationSource) {
            locationActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        // With no source set, enabling my-location does nothing here, while the AMap SDK then
        // locates the device by itself.
        if (locationSource == null) {
            return;
        }
        if (myLocationEnabled && !locationActive) {
            activateLocationSource();
        } else if (!myLocationEnabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** A user's tap on the my-location button: the location source is asked for a fix again. */
    public void tapMyLocationButton() {
        activateLocationSource();
    }

    private void activateLocationSource() {
        locationActive = true;
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                view.invalidate();
            }
        });
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** A user's tap on a marker: the click listener, or the marker's window when none consumes it. */
    public void tapMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A user's tap on the shown info window. */
    public void tapInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The shown info window's view, from the adapter; null for the default window or none. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** Shows the marker's window (null hides it), taking the view from the adapter. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindowMarker = marker;
        // Without an adapter no view is added, where the AMap SDK would draw its default window
        // showing the marker's title and snippet.
        infoWindow = null;
        if (marker != null && infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            infoWindow = window != null ? window : infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindow != null) {
            if (infoWindow.getParent() != null) {
                ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
            }
            view.addView(infoWindow);
        }
    }
}
