/*
 * Tells whether a point or the phone's locale counts as China, for picking the map.
 */
package com.ws.maplibrary.utils;

import android.content.Context;

/**
 * 区域判断: 决定用高德地图 (中国) 还是谷歌地图.
 */
public class RegionUtils {

    /** 该点是否在中国 (与坐标转换同一个经纬度范围) */
    public static boolean isCh(Context context, double lat, double lon) {
        // outOfChina takes longitude first, hence the swap.
        return !CoordinateTransformUtil.outOfChina(lon, lat);
    }

    /** 系统语言的国家是否为中国 */
    public static boolean isZh(Context context) {
        return "CN".equals(context.getResources().getConfiguration().locale.getCountry());
    }
}
