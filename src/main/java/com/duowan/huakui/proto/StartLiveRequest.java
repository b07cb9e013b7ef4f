/*
 * Starts a live session for the current user with a cover picture and a description, and returns
 * the decoded StartLiveRsp.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.StartLiveReq;
import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class StartLiveRequest extends ProtoRequest<StartLiveRsp> {

    private String coverPic;
    private String desc;

    /**
     * The arguments arrive cover first and description second. The assignments run in the other
     * order, which has no effect.
     */
    public StartLiveRequest(String coverPic, String desc) {
        this.desc = desc;
        this.coverPic = coverPic;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "startLive";
        StartLiveReq req = new StartLiveReq();
        req.tId = getUserId();
        req.sDesc = desc;
        req.sCoverPic = coverPic;
        tupRequest.put("tReq", req);
    }

    @Override
    protected StartLiveRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        StartLiveRsp rsp = null;
        // The return code is not checked here. Any non-null packet is decoded, so a response
        // object can come back even when ret is negative.
        if (in != null) {
            rsp = in.getByClass("tRsp", new StartLiveRsp());
        }
        return rsp;
    }
}
