// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.utils;

public class ObjectUtils {

    /** Lowercase hex, two digits per byte, no separators. */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
