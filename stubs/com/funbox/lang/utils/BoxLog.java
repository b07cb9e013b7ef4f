// Stands in for the funbox lang library's logger: android.util.Log with a tag object (a String, or
// else the object's simple class name).
package com.funbox.lang.utils;

import android.util.Log;

public class BoxLog {

    private static String tag(Object tag) {
        return tag instanceof String || tag == null ? String.valueOf(tag) : tag.getClass().getSimpleName();
    }

    public static void log(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }
}
