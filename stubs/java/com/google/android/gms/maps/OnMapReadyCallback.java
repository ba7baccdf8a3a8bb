/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
