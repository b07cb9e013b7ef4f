/*
 * Saves a user profile for the given user id and returns the raw return code.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class SetUserInfoRequest extends ProtoRequest<Integer> {
    private UserId userId;
    private UserProfile userProfile;

    public SetUserInfoRequest(UserId userId, UserProfile userProfile) {
        this.userId = userId;
        this.userProfile = userProfile;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "setUserInfo";
        // The id and profile go as two separate named parameters, tId and tProfile, instead of one
        // tReq struct as in setUserInfoEx.
        tupRequest.put("tId", userId);
        tupRequest.put("tProfile", userProfile);
    }

    @Override
    protected Integer parseResponse(DataFrom src, int ret, UniPacket in) {
        return ret;
    }
}
