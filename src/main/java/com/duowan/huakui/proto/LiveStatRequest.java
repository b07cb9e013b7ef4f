/*
 * Fetches live statistics for a given uid, sending the current user as the requester. It returns
 * the decoded LiveStatRsp, or null on a negative return code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.LiveStatReq;
import com.duowan.huakui.HZLIVE.LiveStatRsp;
import com.duowan.huakui.login.LoginClient;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class LiveStatRequest extends ProtoRequest<LiveStatRsp> {

    private long uid;

    public LiveStatRequest(long uid) {
        this.uid = uid;
    }
    
    public LiveStatRequest() {
        // The uid is read from the login client at construction, so it stays fixed for the life of
        // this request.
        this(LoginClient.getInstance().getUid());
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "getLiveStat";
        LiveStatReq req = new LiveStatReq();
        req.tId = getUserId();
        req.lUid = uid;
        tupRequest.put("tReq", req);
        // A key per requested uid.
        tupRequest.cacheKey = "stat_" + uid;
    }

    @Override
    protected LiveStatRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        LiveStatRsp response = null;
        if (ret >= 0) {
            response = in.getByClass("tRsp", new LiveStatRsp());
        }
        return response;
    }
}
