/*
 * Converts points between WGS-84 and GCJ-02 and checks whether one point lies within
 * WAYPOINT_RANGE of another. Both conversions use offset, which gives the shift in degrees at a
 * point. The forward conversion adds that shift once, and the reverse one subtracts it at a
 * refined estimate. outOfChina gates both conversions and is also what RegionUtils uses to pick a
 * map.
 */
package com.ws.maplibrary.utils;

import android.location.Location;

/**
 * 坐标转换: WGS-84 (GPS) 与 GCJ-02 (高德) 之间, 以及航点范围判断.
 * Every method takes longitude first and returns {longitude, latitude}.
 */
public class CoordinateTransformUtil {
    /** 航点离手机位置的最大距离 (米) */
    public static final float WAYPOINT_RANGE = 500f;

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** WGS-84 转 GCJ-02; 中国以外的点不变 */
    public static double[] wgs84togcj02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = offset(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    /**
     * GCJ-02 转 WGS-84; 中国以外的点不变. The offset is taken at the previous estimate twice:
     * one step alone can be off by several metres, two come back within a few centimetres.
     */
    public static double[] gcj02towgs84(double lng, double lat) {
        double[] wgs = {lng, lat};
        if (outOfChina(lng, lat)) {
            return wgs;
        }
        // In the first pass, d is taken at the GCJ point itself, giving wgs = gcj − d. The second
        // pass takes d at that estimate and subtracts it again from the original GCJ input, not
        // from the estimate.
        for (int i = 0; i < 2; i++) {
            double[] d = offset(wgs[0], wgs[1]);
            wgs = new double[]{lng - d[0], lat - d[1]};
        }
        return wgs;
    }

    /** 第二个点是否在第一个点的航点范围内 */
    public static boolean getDistance(double lon1, double lat1, double lon2, double lat2) {
        float[] results = new float[1];
        // distanceBetween takes latitude first, so the arguments are reordered. A result of
        // exactly 500 m still counts as in range.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0] <= WAYPOINT_RANGE;
    }

    /** 中国范围 (经度 72.004~137.8347, 纬度 0.8293~55.8271) 以外 */
    static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** GCJ-02 偏移量 {dLng, dLat} (度) */
    private static double[] offset(double lng, double lat) {
        // x and y are taken relative to a fixed reference point. The sine series build the shift
        // in units that the last two lines turn into degrees, using A, EE and the latitude.
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        // common is the same term, added to both dLat and dLng.
        dLat += common;
        dLat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        dLng += common;
        dLng += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLng += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLng, dLat};
    }
}
