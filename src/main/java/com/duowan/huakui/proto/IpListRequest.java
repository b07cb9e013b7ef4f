/*
 * Requests address lists from the server, sending the current user with the network's extra info
 * and type name. On success it stores one list as the WUP addresses for the network type seen when
 * the request was built. The netType field links the two steps: buildRequest records it and
 * parseResponse uses it, so buildRequest must run first.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.IpListReq;
import com.duowan.huakui.HZLIVE.IpListRsp;
import com.duowan.huakui.HZLIVE.IpProxyList;
import com.duowan.huakui.utils.Address.AddressManager;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class IpListRequest extends ProtoRequest<IpListRsp> {

    private NetUtils.NetType netType;

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getIpList";
        IpListReq req = new IpListReq();
        req.tId = getUserId();
        req.sAPN = CommonUtils.getNetworkExtraInfo();
        req.sNetType = CommonUtils.getNetworkTypeName();
        tupRequest.put("tReq", req);
        // Recorded at build time so the addresses are stored under the network the request went
        // out on, even if the network changes before the reply.
        netType = NetUtils.getNetType();
    }

    @Override
    protected IpListRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        IpListRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new IpListRsp());
            if (response != null && response.vIpProxyList != null) {
                // In the test environment the response is still returned, but no address is
                // stored.
                if (!SessionConfig.isTestEnv) {
                    for (IpProxyList ipProxyList : response.vIpProxyList) {
                        // Only the first entry whose iType equals 1 is applied; the break skips
                        // any later matches.
                        if (ipProxyList.iType == 1) {
                            // 设置wup地址
                            AddressManager.setAddresses(AddressType.WUP, netType, ipProxyList.vIpList);
                            break;
                        }
                    }
                }
            }
        }
        return response;
    }
}
