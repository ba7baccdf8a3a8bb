/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps.model;

import com.amap.api.maps.PlainMapView;

public final class Polyline {
    private final PlainMapView.Shape shape;

    public Polyline(PlainMapView.Shape shape) {
        this.shape = shape;
    }

    /** Takes the line off the map. */
    public void remove() {
        shape.remove();
    }
}
