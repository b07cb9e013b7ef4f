/*
 * Static entry point to the address pools: each call maps an AddressType to a pool and forwards to
 * it. Only WUP maps to the single shared DefaultAddressPool, so any other value, which with this
 * enum can only be null, yields null, false or a no-op. The pool is built, reading saved
 * preferences and the network type, when this class first initializes.
 */
package com.duowan.huakui.utils.Address;

import com.funbox.lang.utils.NetUtils;

import java.util.List;

public class AddressManager {

    private static AddressPool pool = new DefaultAddressPool();

    private static AddressPool getPool(AddressType type) {
        return type == AddressType.WUP ? pool : null;
    }

    public static ServerAddress getAddress(AddressType addressType) {
        AddressPool pool = AddressManager.getPool(addressType);
        return pool == null ? null : pool.getCurrentAddress();
    }

    /**
     * 当请求失败时需要移除掉异常的服务器地址
     */
    public static boolean removeAddress(AddressType addressType,
            String currentAddressTxt) {
        AddressPool pool = AddressManager.getPool(addressType);
        return pool == null ? false : pool.removeAddress(currentAddressTxt);
    }

    /**
     * 动态更新可用地址
     */
    public static void setAddresses(AddressType addressType, NetUtils.NetType netType,
            List<String> addresses) {
        AddressPool pool = AddressManager.getPool(addressType);
        if (pool != null) {
            pool.updateAddresses(netType, addresses);
        }
    }

}
