/*
 * Builds the app-to-aircraft command frames and the big-endian numbers inside them. Callers fill a
 * payload, often with putCoordinate, and pass it with an ID to buildFrame. buildFrame adds the two
 * start bytes, the length and the XOR checksum. sendLangPoint and the circle and waypoint senders
 * then write the finished frame over the application's TCP link.
 */
package melratro.vison.com.ceshi.utils;

import melratro.vison.com.ceshi.application.MyApplication;

/**
 * Byte conversions and the one place where app-to-aircraft frames are built.
 */
public class ConvertUtils {

    /**
     * 16-bit big-endian value from data[0] (high) and data[1] (low).
     */
    public static short byte2Short(byte[] data) {
        return (short) ((data[0] & 0xff) << 8 | (data[1] & 0xff));
    }

    /**
     * Frame "ff fd LEN ID DATA... CHK": LEN counts ID, DATA and CHK; CHK is the XOR of bytes 2 to n-2.
     */
    public static byte[] buildFrame(int id, byte[] data) {
        // The five extra bytes are the two start bytes, LEN, ID and CHK. Example: ID 7 with {1, 0,
        // 25} gives ff fd 05 07 01 00 19 1a, since 05^07^01^00^19 = 1a.
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFD;
        frame[2] = (byte) (data.length + 2);
        frame[3] = (byte) id;
        System.arraycopy(data, 0, frame, 4, data.length);
        byte check = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        frame[frame.length - 1] = check;
        return frame;
    }

    /**
     * Writes degrees as int32 ×10^7 big-endian at offset, as the GPS frame does.
     */
    public static void putCoordinate(byte[] data, int offset, double degrees) {
        int value = (int) (degrees * 10000000);
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /**
     * LG point, ID 9 over TCP: [number, lat ×4, lon ×4, altitude].
     */
    public static void sendLangPoint(double lat, double lon, int number, int altitude) {
        byte[] data = new byte[10];
        data[0] = (byte) number;
        putCoordinate(data, 1, lat);
        putCoordinate(data, 5, lon);
        data[9] = (byte) altitude;
        MyApplication.getInstance().writeTCPCmd(buildFrame(9, data));
    }
}
