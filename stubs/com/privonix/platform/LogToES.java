// Stand-in for the signal SDK's log writer: appends the SDK's log lines to a file in its log folder under external storage.
package com.privonix.platform;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToES {
    public static String getLogPath() {
        return "/privonix/logs";
    }

    public static synchronized void writeLog(String line) {
        File dir = new File(Environment.getExternalStorageDirectory(), getLogPath());
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "signal.log"), true)) {
            out.write((stamp + " " + line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
