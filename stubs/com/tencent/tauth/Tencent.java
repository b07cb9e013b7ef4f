// Stand-in for the QQ open SDK: login and shares go to AuthActivity (an installed QQ whose user approves) and come back through the caller's onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and both shares ignore their listener argument, unlike the QQ SDK, and start this
 * package's AuthActivity instead of the QQ app. A listener hears the outcome only when the caller
 * passes its activity result to onActivityResultData.
 */
public class Tencent {
    static final int REQUEST_LOGIN = 11101;
    static final String KEY_RESPONSE = "key_response";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        start(activity, REQUEST_LOGIN, new Intent().putExtra("scope", scope));
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, 10103, new Intent().putExtras(params));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, 10104, new Intent().putExtras(params));
    }

    private void start(Activity activity, int requestCode, Intent intent) {
        intent.setClass(activity, AuthActivity.class).putExtra("appid", token.getAppId()).putExtra("request", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != 10103 && requestCode != 10104) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            handleResultData(data, listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
    }
}
