/*
 * Static access to the current account's uid, read from AppPreferences.
 */
package com.duowan.huakui.utils;

public class AccountUtils {
    /**
     * 当前登录账号的uid，未登录时为-1
     */
    public static long getYyuid() {
        return AppPreferences.getCurrentUid();
    }
}
