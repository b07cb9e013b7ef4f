/*
 * Asks the server for the current user's pay amount, with only the user id in the request. It
 * returns the decoded PayAmountRsp, or null when the return code is negative.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.PayAmountReq;
import com.duowan.huakui.HZLIVE.PayAmountRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class PayAmountRequest extends ProtoRequest<PayAmountRsp> {

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getPayAmount";
        PayAmountReq req = new PayAmountReq();
        req.tId = getUserId();
        tupRequest.put("tReq", req);
    }

    @Override
    protected PayAmountRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        PayAmountRsp rsp = null;
        if (ret >= 0) {
            rsp = in.getByClass("tRsp", new PayAmountRsp());
        }
        return rsp;
    }

}
