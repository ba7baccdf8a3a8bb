/* Plain stand-in for the AMap SDK (com.amap.api.maps), which cannot run here: only what CustomMapView calls. */
package com.amap.api.maps;

import android.location.Location;

/** Supplies the my-location point to the map. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
