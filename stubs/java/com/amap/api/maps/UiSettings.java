/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps;

/** The plain map has no gestures or on-screen controls: the settings are accepted and have no effect. */
public class UiSettings {
    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
