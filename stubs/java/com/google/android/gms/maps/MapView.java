/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps;

import android.content.Context;

import com.amap.api.maps.PlainMapView;

/** The map view: a PlainMapView that hands over its map once, after getMapAsync. */
public class MapView extends PlainMapView {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
