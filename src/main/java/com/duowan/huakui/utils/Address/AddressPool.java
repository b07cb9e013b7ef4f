/*
 * Keeps an ordered chain of server addresses whose head is the address requests should use, and
 * stores that head through AppPreferences whenever it may have changed. removeAddress drops a
 * failing address so that the next one becomes current, and updateAddresses swaps in a pushed
 * list. The methods that read or change the chain after construction are synchronized on the pool.
 */
package com.duowan.huakui.utils.Address;

import android.text.TextUtils;

import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SessionConfig;
import com.funbox.lang.utils.NetUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AddressPool {

    // 默认服务器地址
    private ServerAddress defaultAddress;
    // 当前请求服务器地址链，链头为当前请求地址
    private LinkedList<ServerAddress> addresses = new LinkedList<ServerAddress>();

    /**
     * Non-test example: backups [B1, B2] plus the default D give [B1, B2, D]. A saved B2 is then
     * removed by text equality and pushed to the front, giving [B2, B1, D]. When nothing is saved
     * for this network type, the current head is saved instead.
     */
    public AddressPool() {
        if (!SessionConfig.isTestEnv) {
            addresses.addAll(getBackupAddresses());
        }

        defaultAddress = getDefaultAddress();
        addresses.add(defaultAddress);
        ServerAddress lastAddress = AppPreferences.getLastAddress(
                NetUtils.getNetType(), getAddressType());
        // 提高上一次保存的地址为当前服务器地址
        if (lastAddress != null) {
            addresses.remove(lastAddress);
            addresses.addFirst(lastAddress);
        } else {
            AppPreferences
                    .saveLastAddress(getAddressType(), addresses.peek());
        }
    }

    synchronized ServerAddress getCurrentAddress() {
        ServerAddress address = addresses.peek();
        return (address == null) ? defaultAddress : address;
    }

    synchronized boolean removeAddress(String currentAddress) {
        boolean removed = false;
        if (!TextUtils.isEmpty(currentAddress)) {
            Iterator<ServerAddress> iterator = addresses.iterator();
            while (iterator.hasNext()) {
                ServerAddress address = iterator.next();
                if (address.toString().equals(currentAddress)) {
                    iterator.remove();
                    removed = true;
                }
            }

            // An empty chain is refilled with the default, so the head saved next is never null.
            // The head is saved even when no entry matched.
            if (addresses.size() == 0) {
                addresses.add(defaultAddress);
            }
            AppPreferences.saveLastAddress(getAddressType(),
                    getCurrentAddress());
        }
        return removed;
    }

    synchronized void updateAddresses(NetUtils.NetType netType, List<String> addresses) {
        if (addresses != null) {
            List<ServerAddress> newAddresses = new LinkedList<ServerAddress>();
            for (String address : addresses) {
                try {
                    // "host" gets port 80 and "host:port" gets its number. Anything with more
                    // colons is skipped, and a non-numeric port throws and is swallowed, dropping
                    // that entry. Example: ["a:8080", "b", "c:x", "d:1:2"] yields a:8080 and b:80.
                    String[] elements = address.split(":");
                    int port = 80;
                    if (elements.length == 1) {
                        port = 80;
                    } else if (elements.length == 2) {
                        port = Integer.valueOf(elements[1]);
                    } else {
                        continue; // 错误的地址， 忽略
                    }
                    newAddresses.add(new ServerAddress(elements[0], port,
                            netType));
                } catch (Exception e) {
                }
            }
            // When nothing parsed, the current chain is kept. Otherwise it is replaced wholly,
            // which leaves the default out until a removal empties the chain.
            if (!newAddresses.isEmpty()) {
                this.addresses.clear();
                this.addresses.addAll(newAddresses);

                AppPreferences.saveLastAddress(getAddressType(),
                        getCurrentAddress());
            }
        }
    }

    protected abstract ServerAddress getDefaultAddress();

    /**
     * 备用的服务器地址列表
     */
    public abstract List<ServerAddress> getBackupAddresses();

    /**
     * 请求类型
     */
    protected abstract AddressType getAddressType();


}
