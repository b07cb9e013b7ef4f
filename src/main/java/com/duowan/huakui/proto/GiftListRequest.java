/*
 * Fetches the gift list for one gift type and channel on behalf of the current user. It returns
 * the decoded GiftListRsp, or null when the return code is negative.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.GiftListReq;
import com.duowan.huakui.HZLIVE.GiftListRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GiftListRequest extends ProtoRequest<GiftListRsp> {
    private int giftType;
    private int channelId;

    public GiftListRequest(int giftType, int channelId) {
        this.giftType = giftType;
        this.channelId = channelId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getGiftList";
        GiftListReq giftListReq = new GiftListReq();
        giftListReq.iGiftType = giftType;
        giftListReq.iChannelId = channelId;
        giftListReq.tId = getUserId();
        tupRequest.put("tReq", giftListReq);
        // A key that varies with gift type and channel.
        tupRequest.cacheKey = "gift_list_" + giftType + "_" + channelId;
    }

    @Override
    protected GiftListRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        GiftListRsp response = null;
        // Only a non-negative return code makes the decoder read tRsp.
        if (ret >= 0) {
            response = in.getByClass("tRsp", new GiftListRsp());
        }
        return response;
    }
}
