/*
 * Treats null, zero-length and the exact String "${SKIP_FIELD}" as empty; the last check matches
 * only a String input.
 */
package com.duowan.huakui.utils;

public class CharSequenceUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || str.equals("${SKIP_FIELD}");
    }

}
