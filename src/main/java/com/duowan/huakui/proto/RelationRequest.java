/*
 * Queries the relation between the current user and the given uid. It returns the decoded
 * RelationRsp, or null when the return code is negative. isOdd reads one bit from a relation
 * value.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.RelationReq;
import com.duowan.huakui.HZLIVE.RelationRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class RelationRequest extends ProtoRequest<RelationRsp> {

    private long uid;

    public RelationRequest(long uid) {
        this.uid = uid;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getRelation";
        RelationReq req = new RelationReq();
        req.tId = getUserId();
        req.lUid = uid;
        tupRequest.put("tReq", req);
    }

    @Override
    protected RelationRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        RelationRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new RelationRsp());
        }
        return response;
    }

    /**
     * 客户端根据关系位判断自己和主播的关系：true为关注，false为取关
     */
    public static boolean isOdd(long intRole) {
        // Only bit 0 is tested, so higher bits never matter. Example: 5 (binary 101) gives true
        // and 4 (binary 100) gives false.
        return (intRole & 0x00000001) != 0;
    }
}
