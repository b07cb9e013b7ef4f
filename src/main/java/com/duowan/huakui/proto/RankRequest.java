/*
 * Fetches a ranking page for a rank type and uid, continuing from lastId. It returns the decoded
 * RankRsp, or null when the return code is negative.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.RankReq;
import com.duowan.huakui.HZLIVE.RankRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class RankRequest extends ProtoRequest<RankRsp> {
    /**
     * These fields are public and mutable, so changes made after construction are what
     * buildRequest sends and builds its key from.
     */
    public int type = 0;
    public long uid = 0;
    public long lastId = 0;

    public RankRequest(int type, long uid, long lastId) {
        this.type = type;
        this.uid = uid;
        this.lastId = lastId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getRank";
        RankReq rankReq = new RankReq();
        rankReq.tId = getUserId(); // id信息
        rankReq.lLastId = lastId;
        rankReq.lUid = uid;
        rankReq.iType = type;
        tupRequest.put("tReq", rankReq);
        // A separate key for each type, uid and lastId.
        tupRequest.cacheKey = "getRank_" + type + "_" + uid + "_" + lastId;
    }

    @Override
    protected RankRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        RankRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new RankRsp());
        }
        return response;
    }
}
