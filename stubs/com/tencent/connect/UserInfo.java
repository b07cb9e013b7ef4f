// Stand-in for the QQ open SDK's user-info call: a nickname and avatar URLs derived from the session's openid, posted to the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final boolean loggedIn = openId != null && token.getAccessToken() != null;
        // No request goes out, unlike the QQ SDK's server fetch; the nickname and avatar URLs are
        // built locally.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loggedIn) {
                listener.onError(new UiError(100030, "未登录", null));
                return;
            }
            String avatar = "http://qzapp.qlogo.example/qzapp/" + token.getAppId() + "/" + openId + "/";
            Map<String, Object> info = new HashMap<>();
            info.put("ret", 0);
            info.put("nickname", "QQ用户" + openId.substring(0, 6));
            info.put("figureurl_qq_1", avatar + "40");
            info.put("figureurl_qq_2", avatar + "100");
            listener.onComplete(new JSONObject(info));
        });
    }
}
