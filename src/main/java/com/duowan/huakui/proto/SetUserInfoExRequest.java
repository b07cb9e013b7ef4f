/*
 * Sends a user profile to be saved for a user id, wrapped in a UserInfoSetReq under tReq, and
 * returns the decoded UserInfoSetRsp.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserInfoSetReq;
import com.duowan.huakui.HZLIVE.UserInfoSetRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class SetUserInfoExRequest extends ProtoRequest<UserInfoSetRsp> {
    private UserId userId;
    private UserProfile userProfile;

    public SetUserInfoExRequest(UserId userId, UserProfile userProfile) {
        this.userId = userId;
        this.userProfile = userProfile;
    }

    public SetUserInfoExRequest(UserProfile userProfile) {
        // The current user id is captured here, at construction, not when the request is encoded.
        this.userId = getUserId();
        this.userProfile = userProfile;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "setUserInfoEx";
        UserInfoSetReq userInfoSetReq = new UserInfoSetReq();
        userInfoSetReq.tId = userId;
        userInfoSetReq.tUserProfile = userProfile;
        tupRequest.put("tReq", userInfoSetReq);
    }

    @Override
    protected UserInfoSetRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        UserInfoSetRsp response = null;
        // Unlike most requests here, negative codes still decode tRsp. Only this exact code yields
        // null, so a code of -1 is still decoded.
        if (ret != -1000000) {
            response = in.getByClass("tRsp", new UserInfoSetRsp());
        }
        return response;
    }

}
