/*
 * Tells the server to end the live session with the given id for the current user, and returns
 * only the server's return code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.FinishLiveReq;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class FinishLiveRequest extends ProtoRequest<Integer> {
    private String liveId;

    public FinishLiveRequest(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "finishLive";
        FinishLiveReq finishLiveReq = new FinishLiveReq();
        finishLiveReq.tId = getUserId();
        finishLiveReq.sLiveId = liveId;
        tupRequest.put("tReq", finishLiveReq);
    }

    @Override
    protected Integer parseResponse(DataFrom src, int ret, UniPacket in) {
        // No response body is decoded; the integer code is the result.
        return ret;
    }
}
