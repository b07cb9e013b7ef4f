// Stand-in for the media SDK's logger: android.util.Log, and once YCMedia is initialised also a file in the SDK's log folder.
package com.zalsaza.live.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YCLog {
    private static File logFile;

    public static synchronized void setLogDir(File dir) {
        dir.mkdirs();
        logFile = new File(dir, "ycmedia.log");
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(logFile, true)) {
            out.write((stamp + " " + level + "/" + tag + ": " + msg + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
