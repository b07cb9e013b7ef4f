/*
 * Pages through the live list ten items at a time, sending the current user, the page number and
 * the last live id seen. It cleans each returned cover picture URL before handing back the
 * response. A cache key is set only for requests that continue from an earlier batch.
 */
package com.duowan.huakui.proto;

import android.text.TextUtils;

import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.LiveListReq;
import com.duowan.huakui.HZLIVE.LiveListRsp;
import com.duowan.huakui.utils.ImageUploadUtils;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class LiveListRequest extends ProtoRequest<LiveListRsp> {
    private String lastLiveId;
    /**
     * -1 stands for no particular user and selects condition 0 in buildRequest.
     */
    private long uid = -1;
    private int page;

    /**
     * @param lastLiveId 上一批获取的最后一个liveId，如果是第一次获取，传“”
     * @param page       页号
     */
    public LiveListRequest(String lastLiveId, int page) {
        this.lastLiveId = lastLiveId;
        this.page = page;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getLiveList";
        LiveListReq liveListReq = new LiveListReq();
        liveListReq.tId = getUserId();
        liveListReq.iCurPage = page;
        liveListReq.iCount = 10; // 默认获取10个
        // Any uid other than -1 sends condition 1 and copies the uid into lUid; -1 leaves lUid
        // unset.
        if (uid == -1) {
            liveListReq.iCond = 0; // 获取所有hz的直播
        } else {
            liveListReq.iCond = 1;
            liveListReq.lUid = uid;
        }
        liveListReq.sLastLiveId = lastLiveId;
        // The cache key is set only when lastLiveId is non-empty. It combines uid, page and lastLiveId.
        if (!TextUtils.isEmpty(lastLiveId)) {
            // Example: uid -1, page 2 and lastLiveId "abc" give the key "-1_2_abc".
            tupRequest.cacheKey = "" + uid + "_" + page + "_" + lastLiveId;
        }
        tupRequest.put("tReq", liveListReq);
    }

    @Override
    protected LiveListRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        LiveListRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new LiveListRsp());
            // A null vLive skips the loop, and entries without a tLiveBase are left unchanged.
            if (response != null && response.vLive != null) {
                for (LiveInfo liveInfo : response.vLive) {
                    if (liveInfo.tLiveBase != null) {
                        // The result of stripImageSuffix replaces the original URL in place,
                        // inside the response object that is returned.
                        liveInfo.tLiveBase.sCoverPic =
                                ImageUploadUtils.stripImageSuffix(liveInfo.tLiveBase.sCoverPic);
                    }
                }
            }
        }
        return response;
    }
}
