/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

/** The map of a TextureMapView: camera, markers and lines live in the view. */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final PlainMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private OnMapLoadedListener onMapLoadedListener;
    private MyLocationStyle myLocationStyle;

    AMap(PlainMapView view) {
        this.view = view;
    }

    void loaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    public void setMapType(int mapType) {
        view.mapType = mapType;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * In this stub the style is only stored and never used when drawing, while in the AMap SDK it
     * sets how the my-location point is shown.
     */
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        this.myLocationStyle = myLocationStyle;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(view.targetLat, view.targetLng), view.zoom, view.tilt, view.bearing);
    }

    public void moveCamera(CameraUpdate update) {
        view.move(update.lat, update.lng, update.zoom, update.tilt, update.bearing);
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /** Enabling activates the location source; each location it hands over is kept and drawn. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    view.setMyLocation(location.getLatitude(), location.getLongitude());
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** Markers are drawn as dots, so nothing here reports marker clicks. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        view.setOnTapListener(new PlainMapView.OnTapListener() {
            @Override
            public void onTap(double lat, double lng) {
                listener.onMapClick(new LatLng(lat, lng));
            }
        });
    }

    /**
     * Only the position is read from the options, so icon, title and the other options are
     * ignored, unlike the AMap SDK, which draws them.
     */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(view.add(view.markers, new double[]{options.position.latitude, options.position.longitude}, Color.RED, 0));
    }

    public Polyline addPolyline(PolylineOptions options) {
        double[] points = new double[options.points.size() * 2];
        for (int i = 0; i < options.points.size(); i++) {
            points[2 * i] = options.points.get(i).latitude;
            points[2 * i + 1] = options.points.get(i).longitude;
        }
        return new Polyline(view.add(view.lines, points, options.color, options.width));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
