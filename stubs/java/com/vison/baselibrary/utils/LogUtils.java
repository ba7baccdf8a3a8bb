// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

import android.util.Log;

/** android.util.Log with a switch; silent until setShowLog(true). Arguments are joined by spaces. */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static boolean showLog = false;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.valueOf(args[i]));
        }
        return sb.toString();
    }

    public static void i(Object... args) {
        if (showLog) Log.i(TAG, join(args));
    }

    public static void d(Object... args) {
        if (showLog) Log.d(TAG, join(args));
    }

    public static void e(Object... args) {
        if (showLog) Log.e(TAG, join(args));
    }

    public static void print(String tag, String msg) {
        if (showLog) Log.i(tag, msg);
    }
}
