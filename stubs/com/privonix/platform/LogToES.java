// Stand-in for the signal SDK's log writer: names the SDK log folder under external storage.
package com.privonix.platform;

public class LogToES {
    public static String getLogPath() {
        return "/privonix/logs";
    }
}
