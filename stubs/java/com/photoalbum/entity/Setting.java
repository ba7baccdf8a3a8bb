// Small working replacement for the maker's album library (com.photoalbum); not the real library.
package com.photoalbum.entity;

import java.util.Locale;

/** The album's start-up settings. init only stores what the app passes; nothing else reads them here. */
public class Setting {

    public static Locale locale;
    public static Object option1, option2;
    public static boolean flag1, flag2;

    public static void init(Locale locale, Object option1, Object option2, boolean flag1, boolean flag2) {
        Setting.locale = locale;
        Setting.option1 = option1;
        Setting.option2 = option2;
        Setting.flag1 = flag1;
        Setting.flag2 = flag2;
    }
}
