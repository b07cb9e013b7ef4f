// Stand-in for the logging library: android.util.Log.
package com.yy.androidlib.util.logging;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
