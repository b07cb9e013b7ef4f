// Stand-in for the smart DNS bit-flag helper.
package com.privonix.smartdns.util;

public class BitFlagHelper {
    public static int setFlag(int flags, int bit) {
        return flags | bit;
    }
}
