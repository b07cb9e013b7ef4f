/*
 * Reports that a live on a channel was shared, sending the current user, channel id, live id and
 * the share source's numeric value. It returns the decoded ShareLiveRsp, or null on a negative
 * return code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.EShareSrc;
import com.duowan.huakui.HZLIVE.ShareLiveReq;
import com.duowan.huakui.HZLIVE.ShareLiveRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class ShareLiveRequest extends ProtoRequest<ShareLiveRsp> {
    private int channelId;
    private String liveId;
    /**
     * Must be non-null, because buildRequest calls value() on it; a null source throws a
     * NullPointerException at encode time.
     */
    private EShareSrc shareSource;

    public ShareLiveRequest(int channelId, String liveId, EShareSrc shareSource) {
        this.channelId = channelId;
        this.liveId = liveId;
        this.shareSource = shareSource;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "shareLive";
        ShareLiveReq shareLiveReq = new ShareLiveReq();
        shareLiveReq.tId = getUserId();
        shareLiveReq.iChannelId = channelId;
        shareLiveReq.sLiveId = liveId;
        // 设置当前直播分享到哪里
        shareLiveReq.iSrcType = shareSource.value();
        tupRequest.put("tReq", shareLiveReq);
    }

    @Override
    protected ShareLiveRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        ShareLiveRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new ShareLiveRsp());
        }
        return response;
    }
}
