/*
 * Asks the server to cancel a payment identified by an app order id, sending the current user and
 * the order id as tReq. On success it decodes a CancelPayRsp.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.CancelPayReq;
import com.duowan.huakui.HZLIVE.CancelPayRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class CancelPayRequest extends ProtoRequest<CancelPayRsp> {

    public CancelPayRequest(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    private String appOrderId;

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "cancelPay";
        CancelPayReq req = new CancelPayReq();
        // The user id is read from the login client at encode time, not at construction.
        req.tId = getUserId();
        req.sAppOrderId = appOrderId;
        tupRequest.put("tReq", req);
    }

    @Override
    protected CancelPayRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        CancelPayRsp rsp = null;
        // For any negative return code tRsp is not read, so the caller receives null.
        if (ret >= 0) {
            rsp = in.getByClass("tRsp", new CancelPayRsp());
        }
        return rsp;
    }

}
