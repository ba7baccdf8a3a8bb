/*
 * Reads and writes four flight settings in the private fly_setting preferences file. Getters fall
 * back to the static DEFAULT_* fields at the moment of reading, so changing a default changes what
 * every unstored setting returns. Setters store with apply(), which updates the in-memory values
 * at once and writes to disk in the background.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flight parameters kept in preferences. A value never stored reads as the matching DEFAULT_*.
 */
public class SettingSPUtils {
    /**
     * Not final: SettingPopupWindow changes them. The initial distance and altitudes are the novice preset.
     */
    public static boolean DEFAULT_NOVICE = false;
    public static int DEFAULT_DISTANCE = 30;
    public static int DEFAULT_FLY_ALTITUDE = 30;
    public static int DEFAULT_RETURN_ALTITUDE = 15;

    private static final String NAME = "fly_setting";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_FLY_ALTITUDE = "fly_altitude";
    private static final String KEY_RETURN_ALTITUDE = "return_altitude";
    private static final String KEY_NOVICE = "novice";

    /**
     * Preferences handle for the file named NAME; every getter and setter goes through it.
     */
    private SharedPreferences sp;

    public SettingSPUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getDistance() {
        return sp.getInt(KEY_DISTANCE, DEFAULT_DISTANCE);
    }

    public void setDistance(int distance) {
        sp.edit().putInt(KEY_DISTANCE, distance).apply();
    }

    public int getFlyAltitude() {
        return sp.getInt(KEY_FLY_ALTITUDE, DEFAULT_FLY_ALTITUDE);
    }

    public void setFlyAltitude(int altitude) {
        sp.edit().putInt(KEY_FLY_ALTITUDE, altitude).apply();
    }

    public int getReturnAltitude() {
        return sp.getInt(KEY_RETURN_ALTITUDE, DEFAULT_RETURN_ALTITUDE);
    }

    public void setReturnAltitude(int altitude) {
        sp.edit().putInt(KEY_RETURN_ALTITUDE, altitude).apply();
    }

    /**
     * Lets a caller pick its own fallback; the no-argument form passes DEFAULT_NOVICE as it stands
     * when called.
     */
    public boolean isNovice(boolean defValue) {
        return sp.getBoolean(KEY_NOVICE, defValue);
    }

    public boolean isNovice() {
        return isNovice(DEFAULT_NOVICE);
    }

    public void setNovice(boolean novice) {
        sp.edit().putBoolean(KEY_NOVICE, novice).apply();
    }
}
