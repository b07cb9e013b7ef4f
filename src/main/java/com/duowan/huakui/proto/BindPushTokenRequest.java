/*
 * Sends a push token to the server under function name bindPushToken, bound to a user id, and
 * returns the server's return code as the whole result.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.BindPushTokenReq;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

/**
 * 绑定token
 */

public class BindPushTokenRequest extends ProtoRequest<Integer> {
    private String token;
    private UserId userId;

    /**
     * 绑定token，如果当前已经有用户，这个方法会设备绑定给指定用户
     */
    public BindPushTokenRequest(String token, UserId userId) {
        this.token = token;
        this.userId = userId;
    }

    /**
     * 绑定token，如果当前已经有用户，这个方法会绑定给当前用户
     */
    public BindPushTokenRequest(String token) {
        this.token = token;
        // Unlike the two-argument form, the user id is read from the login client once, here at
        // construction. A request that is encoded later still carries the user who was current
        // when it was created.
        this.userId = getUserId();
    }


    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "bindPushToken";
        BindPushTokenReq bindPushTokenReq = new BindPushTokenReq();
        bindPushTokenReq.tId = userId;
        bindPushTokenReq.sToken = token;
        tupRequest.put("tReq", bindPushTokenReq);
    }

    @Override
    protected Integer parseResponse(DataFrom src, int ret, UniPacket in) {
        // No tRsp field is read; the raw return code is passed straight back.
        return ret;
    }
}
