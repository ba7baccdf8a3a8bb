/*
 * Validates one received frame, strips the header, length, ID and check byte, and passes the
 * renamed ID and the payload to the listener. Beyond that it keeps only the two static flags,
 * which ControlGpsActivity writes.
 */
package melratro.vison.com.ceshi.manager;

import com.vison.baselibrary.listeners.AnalysisListener;

/**
 * Parses aircraft frames "ff fe LEN ID DATA... CHK" (LEN counts ID, DATA and CHK; CHK is the XOR
 * of bytes 2 to n-2) and hands the listener data(type, DATA). A bad frame throws, so the caller
 * drops and logs it.
 */
public class DataUtils {
    /**
     * Set by ControlGpsActivity: the status message (210) comes in the newer, longer form.
     */
    public static boolean isNewOctant;
    /**
     * Set by ControlGpsActivity from the status message's quick-click bit.
     */
    public static boolean isOctant;

    /** ID 4 answer: altitude, distance, return altitude, novice. */
    private static final int TYPE_SETTINGS = 1001;
    /** ID 3 answer: acknowledgement of the parameter frame. */
    private static final int TYPE_PARAM_ACK = 2014;

    public static void visonGps(AnalysisListener listener, byte[] frame) {
        // LEN fits in one byte, so frames run from 5 to 258 bytes. For example, ff fe 03 07 2a CHK
        // is 6 bytes long with LEN 3.
        if (frame.length < 5 || (frame[0] & 0xff) != 0xff || (frame[1] & 0xff) != 0xfe
                || (frame[2] & 0xff) != frame.length - 3) {
            throw new IllegalArgumentException("帧长度或包头错误");
        }
        byte check = 0;
        // The XOR runs over LEN, ID and DATA. For the example above, CHK is 03 ^ 07 ^ 2a, which is
        // 2e.
        for (int i = 2; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        if (check != frame[frame.length - 1]) {
            throw new IllegalArgumentException("校验错误");
        }
        int id = frame[3] & 0xff;
        byte[] data = new byte[frame.length - 5];
        System.arraycopy(frame, 4, data, 0, data.length);
        // IDs 3 and 4 are renamed to their types. Any other ID, such as 210, is passed through
        // unchanged.
        int type = id == 3 ? TYPE_PARAM_ACK : id == 4 ? TYPE_SETTINGS : id;
        listener.data(type, data);
    }
}
