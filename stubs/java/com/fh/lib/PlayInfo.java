// Plain stand-in for the camera's native video SDK state (com.fh.lib); not the real SDK.
// Nothing here fills these values: the camera SDK would.
package com.fh.lib;

public class PlayInfo {

    public static String deviceId;
    public static String firmwareVer;
    public static int decodeType;
    public static DeviceType deviceType;

    public enum DeviceType {
        Mr100_ssv6x5x_2048_2048,
        Mr100_ssv6x5x_1920_1920,
        Mr100_ssv6x5x_1920_1280,
        Mr100_ssv6x5x_4000_2048,
        Mr100_ssv6x5x_4000_1920,
        Mr100_ssv6x5x_4000_1280,
        Mr100_8801_2048_2048,
        Mr100_8801_1920_1920,
        Mr100_8801_1920_1280,
        Mr100_8801_4000_2048,
        Mr100_8801_4000_1920,
        Mr100_8801_4000_1280
    }
}
