/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps.model;

import com.amap.api.maps.PlainMapView;

public final class Marker {
    private final PlainMapView.Shape shape;

    public Marker(PlainMapView.Shape shape) {
        this.shape = shape;
    }

    /** Takes the marker off the map. */
    public void remove() {
        shape.remove();
    }
}
