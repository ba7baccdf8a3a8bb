/*
 * Wraps the system LocationManager to get phone positions from both the GPS and network providers.
 * getLastKnownLocation returns the fresher cached fix without starting anything.
 * setLocationListener registers one listener with both providers, and removeLocationListener must
 * be given that same listener to stop both.
 */
package com.ws.maplibrary.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * 手机定位: GPS 和网络两个来源. Location permission must already be granted.
 */
@SuppressLint("MissingPermission")
public class LocationUtils {
    private static final long MIN_TIME_MS = 1000;
    private final LocationManager locationManager;

    public LocationUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS 和网络最后定位中较新的一个, 都没有时为 null */
    public Location getLastKnownLocation() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null) {
            return network;
        }
        // Fixes are compared by their timestamps, and a tie goes to GPS: if both are at 5000 ms,
        // gps is returned.
        if (network == null || gps.getTime() >= network.getTime()) {
            return gps;
        }
        return network;
    }

    /** 两个来源的定位更新都交给 listener, 在主线程回调 */
    public void setLocationListener(LocationListener listener) {
        // Updates come at most once a second with no minimum distance, so a phone standing still
        // keeps getting fixes.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, 0, listener, Looper.getMainLooper());
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, 0, listener, Looper.getMainLooper());
    }

    public void removeLocationListener(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }
}
