// Stand-in for the media SDK's hardware H.264 probe: this stand-in engine has no hardware codec path.
package com.zalsaza.live.utils;

public class Hw264Config {
    public static void doH264ConfigOnce() {
    }

    public static boolean isHw264Enabled() {
        return false;
    }
}
