/*
 * Stand-in for the JCE runtime's field comparison used by the structs' equals, handing on to tars-core.
 */
package com.duowan.taf.jce;

import com.qq.tars.protocol.util.TarsUtil;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(int l, int r) {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(long l, long r) {
        return TarsUtil.equals(l, r);
    }

    public static boolean equals(Object l, Object r) {
        return TarsUtil.equals(l, r);
    }
}
