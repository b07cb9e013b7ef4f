/*
 * Stand-in for the funbox lang library's network helper, which cannot be had: the network kinds the
 * app keys its events and saved addresses by.
 */
package com.funbox.lang.utils;

public class NetUtils {

    public enum NetType {
        NULL, WIFI, MOBILE
    }
}
