/*
 * Event holder that records the network type before and after a change; only the current type has
 * a getter, and the previous one stays private.
 */
package com.duowan.huakui.event;

import com.funbox.lang.utils.NetUtils;

public class NetChangeEvent {

    private NetUtils.NetType previousNetType;
    private NetUtils.NetType currentNetType;

    public NetChangeEvent(NetUtils.NetType previousNetType, NetUtils.NetType currentNetType) {
        this.previousNetType = previousNetType;
        this.currentNetType = currentNetType;
    }

    public NetUtils.NetType getCurrentNetType() {
        return currentNetType;
    }
}
