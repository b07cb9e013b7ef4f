/*
 * Sends a report naming a channel and a uid on behalf of the current user. It returns the server's
 * return code and decodes no response body.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.ReportReq;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class ReportRequest extends ProtoRequest<Integer> {
    private int channelId;
    private long uid;

    public ReportRequest(int channelId, long uid) {
        this.channelId = channelId;
        this.uid = uid;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "report";
        ReportReq req = new ReportReq();
        req.tId = getUserId();
        req.iChannelId = channelId;
        req.lUid = uid;
        tupRequest.put("tReq", req);
    }

    @Override
    protected Integer parseResponse(DataFrom src, int ret, UniPacket in) {
        return ret;
    }
}
