/*
 * Fetches a relation list of the given type for the current user, fifteen entries per call, paged
 * by the last id received. It returns the decoded RelationListRsp, or null on a negative code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.RelationListReq;
import com.duowan.huakui.HZLIVE.RelationListRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class RelationListRequest extends ProtoRequest<RelationListRsp> {

    private int type;
    private long lastId;

    public RelationListRequest(int type, long lastId) {
        this.type = type;
        this.lastId = lastId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getRelationList";
        RelationListReq req = new RelationListReq();
        req.tId = getUserId();
        req.iType = type;
        // The page size is fixed at 15; the constructor offers no way to change it.
        req.iCount = 15;
        req.lLastId = lastId;
        // No cache key is set for any page.
        tupRequest.put("tReq", req);
    }

    @Override
    protected RelationListRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        RelationListRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new RelationListRsp());
        }
        return response;
    }
}
