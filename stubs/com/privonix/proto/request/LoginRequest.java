// Stand-in for the signal SDK's account login request, in the JSON request style (reqType, context).
package com.privonix.proto.request;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class LoginRequest {
    private static final int REQ_TYPE = 3;
    private final String account;
    private final int appKey;
    private final String token;
    private final int type;

    public LoginRequest(String account, int appKey, String token, int type) {
        this.account = account;
        this.appKey = appKey;
        this.token = token;
        this.type = type;
    }

    public byte[] marshall() {
        try {
            return new JSONObject().put("reqType", REQ_TYPE).put("context", "").put("account", account).put("appKey", appKey)
                    .put("token", token).put("type", type).toString().getBytes(Charset.forName("UTF-8"));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
