/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;

/** The map view: a PlainMapView that reports its map loaded once created. */
public class TextureMapView extends PlainMapView {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    public AMap getMap() {
        return map;
    }
}
