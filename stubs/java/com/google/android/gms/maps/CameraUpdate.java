/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps;

/** A camera move; NaN leaves a value unchanged. */
public final class CameraUpdate {
    final double lat;
    final double lng;
    final float zoom;
    final float tilt;
    final float bearing;

    CameraUpdate(double lat, double lng, float zoom, float tilt, float bearing) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
