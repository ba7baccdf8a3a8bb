/*
 * Packs circle and waypoint commands into payloads and sends each one as a single TCP frame built
 * by ConvertUtils.buildFrame. Both waypoint overloads end in sendPoints, which writes the count
 * byte and then eight coordinate bytes per latitude/longitude pair.
 */
package melratro.vison.com.ceshi.utils;

import java.util.ArrayList;

import melratro.vison.com.ceshi.application.MyApplication;

/**
 * GPS commands sent once over TCP: circle (ID 7) and waypoints (ID 8).
 */
public class DataTransformUtils {

    /**
     * Circle, ID 7: [start 1/0, radius in whole metres 16-bit big-endian]. Radius 0 with start false stops it.
     */
    public static void planeCycle(float radius, boolean start) {
        int r = (int) radius;
        // Example: radius 300.9 truncates to 300 = 0x012C, giving {1, 1, 44}; bits above the low
        // 16 are dropped.
        byte[] data = new byte[]{(byte) (start ? 1 : 0), (byte) (r >> 8), (byte) r};
        MyApplication.getInstance().writeTCPCmd(ConvertUtils.buildFrame(7, data));
    }

    /**
     * Waypoints, ID 8: [count, then lat ×4 and lon ×4 for every point in the lists].
     */
    public static void AdviceMoreFly(int count, ArrayList<Double> lat, ArrayList<Double> lon) {
        sendPoints(count, lat, lon);
    }

    /**
     * Same frame with exactly three pairs; unused pairs are 0.
     */
    public static void AdviceMoreFly(int count, double lat1, double lon1, double lat2, double lon2, double lat3, double lon3) {
        ArrayList<Double> lat = new ArrayList<>();
        ArrayList<Double> lon = new ArrayList<>();
        lat.add(lat1);
        lat.add(lat2);
        lat.add(lat3);
        lon.add(lon1);
        lon.add(lon2);
        lon.add(lon3);
        sendPoints(count, lat, lon);
    }

    private static void sendPoints(int count, ArrayList<Double> lat, ArrayList<Double> lon) {
        // The payload is one count byte plus eight bytes per point, sized from lat, so lon needs
        // at least as many entries. count is sent as given rather than taken from the list size,
        // and only its low 8 bits are kept.
        byte[] data = new byte[1 + lat.size() * 8];
        data[0] = (byte) count;
        for (int i = 0; i < lat.size(); i++) {
            ConvertUtils.putCoordinate(data, 1 + i * 8, lat.get(i));
            ConvertUtils.putCoordinate(data, 5 + i * 8, lon.get(i));
        }
        MyApplication.getInstance().writeTCPCmd(ConvertUtils.buildFrame(8, data));
    }
}
