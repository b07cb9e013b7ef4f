// Stand-in for the media SDK's logger: android.util.Log.
package com.zalsaza.live.utils;

import android.util.Log;

public class YCLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
