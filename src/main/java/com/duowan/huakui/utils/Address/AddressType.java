/*
 * Request kinds that AddressManager can route; only WUP exists, and it maps to the default pool.
 */
package com.duowan.huakui.utils.Address;

public enum AddressType {
    WUP
}
