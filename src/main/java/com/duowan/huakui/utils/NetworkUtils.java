/*
 * Finds a local IPv4 address by scanning the network interfaces.
 */
package com.duowan.huakui.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    /**
     * 本机第一个非回环IPv4地址，没有时返回""
     */
    public static String getClientIp() {
        try {
            // The first match in the order NetworkInterface reports wins; a null interface list
            // makes Collections.list throw, which the catch turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
