/*
 * Fetches recommended lives with only the current user as input. It returns the decoded
 * LiveRecomRsp, or null when the return code is negative.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.LiveRecomReq;
import com.duowan.huakui.HZLIVE.LiveRecomRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class LiveRecomRequest extends ProtoRequest<LiveRecomRsp> {

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getLiveRecom";
        LiveRecomReq req = new LiveRecomReq();
        req.tId = getUserId();
        // No cache key is set for this call.
        tupRequest.put("tReq", req);
    }

    @Override
    protected LiveRecomRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        LiveRecomRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new LiveRecomRsp());
        }
        return response;
    }

}
