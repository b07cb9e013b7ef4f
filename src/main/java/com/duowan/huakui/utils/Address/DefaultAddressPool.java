/*
 * Supplies the WUP pool's concrete addresses: a test or production default and, in production, two
 * backup addresses whose order is picked by the parity of the clock, so the starting backup varies
 * between runs. Both are built lazily because AddressPool's constructor calls these methods while
 * the superclass is still being built. The fields have no initializers, so the values created
 * during that call are not reset afterwards.
 */
package com.duowan.huakui.utils.Address;

import com.duowan.huakui.utils.SessionConfig;

import java.util.ArrayList;
import java.util.List;

class DefaultAddressPool extends AddressPool {

    private List<ServerAddress> backupAddresses;
    private ServerAddress defaultAddressCache;

    @Override
    protected ServerAddress getDefaultAddress() {
        if (defaultAddressCache == null) {
            if (SessionConfig.isTestEnv) {
                defaultAddressCache = new ServerAddress("203.0.113.10", 8083);
            } else {
                defaultAddressCache = new ServerAddress("gateway.example", 80);
            }
        }
        return defaultAddressCache;
    }

    @Override
    public List<ServerAddress> getBackupAddresses() {
        if (backupAddresses == null) {
            backupAddresses = new ArrayList<ServerAddress>();
            // 随机向前或者向后
            if (System.currentTimeMillis() % 2 == 0) {
                backupAddresses.add(new ServerAddress("203.0.113.11", 80));
                backupAddresses.add(new ServerAddress("203.0.113.12", 80));
            } else {
                backupAddresses.add(new ServerAddress("203.0.113.12", 80));
                backupAddresses.add(new ServerAddress("203.0.113.11", 80));
            }
        }
        return backupAddresses;
    }

    @Override
    protected AddressType getAddressType() {
        return AddressType.WUP;
    }

}
