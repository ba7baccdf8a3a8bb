/* Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), which cannot run here: only what CustomMapView calls. */
package com.google.android.gms.maps;

import android.location.Location;

/** Supplies the my-location point to the map. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
