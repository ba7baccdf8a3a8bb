/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition p) {
        return new CameraUpdate(p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng.latitude, latLng.longitude, Float.NaN, Float.NaN, Float.NaN);
    }
}
