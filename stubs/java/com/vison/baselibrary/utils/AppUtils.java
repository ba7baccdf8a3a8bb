// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

import android.content.pm.ApplicationInfo;

import com.vison.baselibrary.base.BaseApplication;

public class AppUtils {

    /** True when the app is built debuggable (FLAG_DEBUGGABLE). */
    public static boolean isDebug() {
        return (BaseApplication.getBaseApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
