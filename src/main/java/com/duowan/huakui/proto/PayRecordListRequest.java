/*
 * Fetches the current user's pay records for a given begin id. It returns the decoded
 * PayRecordListRsp, or null on a negative return code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.PayRecordListReq;
import com.duowan.huakui.HZLIVE.PayRecordListRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class PayRecordListRequest extends ProtoRequest<PayRecordListRsp> {

    private long beginId;

    public PayRecordListRequest(long beginId) {
        this.beginId = beginId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getPayRecordList";
        PayRecordListReq payAmountReq = new PayRecordListReq();
        payAmountReq.tId = getUserId();
        payAmountReq.lBeginId = beginId;
        tupRequest.put("tReq", payAmountReq);
        // Only a begin id of zero or below gets a key. Example: beginId 0 or -5 gives "list",
        // while beginId 57 leaves the key null.
        tupRequest.cacheKey = beginId <= 0 ? "list" : null;
    }

    @Override
    protected PayRecordListRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        PayRecordListRsp rsp = null;
        if (ret >= 0) {
            rsp = in.getByClass("tRsp", new PayRecordListRsp());
        }
        return rsp;
    }

}
