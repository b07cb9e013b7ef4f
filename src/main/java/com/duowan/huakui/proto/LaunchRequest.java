/*
 * Sends the launch call with the current user and network details. On a successful reply it saves
 * the GUID from the response. Outside the test environment it also saves the WUP address list,
 * filed under the network type recorded when the request was built. The caller gets only the
 * return code, and the decoded response is used here only for these saved values.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.IpProxyList;
import com.duowan.huakui.HZLIVE.LaunchReq;
import com.duowan.huakui.HZLIVE.LaunchRsp;
import com.duowan.huakui.utils.Address.AddressManager;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class LaunchRequest extends ProtoRequest<Integer> {

    private NetUtils.NetType netType;

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "doLaunch";
        LaunchReq req = new LaunchReq();
        req.tUserId = getUserId();
        req.sAPN = CommonUtils.getNetworkExtraInfo();
        req.sNetType = CommonUtils.getNetworkTypeName();
        tupRequest.put("tReq", req);
        // parseResponse reads this field, so it holds the network type from the most recent build.
        netType = NetUtils.getNetType();
    }

    @Override
    protected Integer parseResponse(DataFrom src, int ret, UniPacket packet) {
        if (ret >= 0) {
            LaunchRsp response = packet.getByClass("tRsp", new LaunchRsp());
            if (response != null) {
                // The GUID is saved whether or not the test environment is on.
                AppPreferences.setGuid(response.vGuid);
                if (!SessionConfig.isTestEnv) {
                    // Only the first list whose iType equals 1 is applied.
                    for (IpProxyList ipProxyList : response.vIpProxyList) {
                        if (ipProxyList.iType == 1) {
                            // 设置wup地址
                            AddressManager.setAddresses(AddressType.WUP, netType, ipProxyList.vIpList);
                            break;
                        }
                    }
                }
            }
        }
        // Negative codes are returned too; in that case nothing has been saved.
        return ret;
    }
}
