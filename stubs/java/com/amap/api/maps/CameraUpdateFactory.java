/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(Double.NaN, Double.NaN, zoom, Float.NaN, Float.NaN);
    }

    public static CameraUpdate newCameraPosition(CameraPosition p) {
        return new CameraUpdate(p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng.latitude, latLng.longitude, Float.NaN, Float.NaN, Float.NaN);
    }
}
