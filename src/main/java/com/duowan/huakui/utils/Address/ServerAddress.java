/*
 * Host, port and network type used as one entry of the address chain. The host:port text is built
 * once and cached, and equality falls back to comparing that text. Two addresses with the same
 * host and port but a different netType therefore count as equal, which AddressPool relies on when
 * it promotes or removes entries.
 */
package com.duowan.huakui.utils.Address;

import com.funbox.lang.utils.NetUtils;

public class ServerAddress {
    public final String host;
    public final int port;
    public final NetUtils.NetType netType;
    private String cachedText;

    public ServerAddress(String host, int port) {
        this(host, port, NetUtils.NetType.NULL);
    }

    public ServerAddress(String host, int port, NetUtils.NetType netType) {
        this.host = host;
        this.port = port;
        this.netType = netType;
    }

    @Override
    public String toString() {
        if (cachedText == null) {
            cachedText = host + ":" + port;
        }
        return cachedText;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ServerAddress) {
            int hash1 = hashCode();
            int hash2 = o.hashCode();
            return hash1 == hash2 ? true : toString().equals(o.toString());
        }
        return false;
    }
}
