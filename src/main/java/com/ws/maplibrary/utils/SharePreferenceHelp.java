/*
 * Holds one SharedPreferences file, "map_setting", behind a process-wide instance tied to the
 * application context. getInstance is the only way to reach it, and the getters and setters each
 * read or write a single key.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置 (手型, 航点等) 的 SharedPreferences, 每个应用一个实例.
 */
public class SharePreferenceHelp {
    private static final String NAME = "map_setting";
    private static SharePreferenceHelp instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The instance is made again when the application changes (a new process or test). */
    public static synchronized SharePreferenceHelp getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing against the stored context replaces the instance whenever a different
        // application context is passed in.
        if (instance == null || instance.context != app) {
            instance = new SharePreferenceHelp(app);
        }
        return instance;
    }

    public boolean getBooleanValue(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
