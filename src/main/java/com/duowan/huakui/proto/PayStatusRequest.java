/*
 * Queries the status of a payment by app order id for the current user. It decodes a PayStatusRsp
 * when the return code is non-negative and returns null otherwise.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.PayStatusReq;
import com.duowan.huakui.HZLIVE.PayStatusRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class PayStatusRequest extends ProtoRequest<PayStatusRsp> {

    private String appOrderId;

    public PayStatusRequest(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getPayStatus";
        PayStatusReq req = new PayStatusReq();
        // The user id is read from the login client at encode time.
        req.tId = getUserId();
        req.sAppOrderId = appOrderId;
        tupRequest.put("tReq", req);
    }

    @Override
    protected PayStatusRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        PayStatusRsp rsp = null;
        if (ret >= 0) {
            rsp = in.getByClass("tRsp", new PayStatusRsp());
        }
        return rsp;
    }

}
