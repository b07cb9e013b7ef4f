// Stand-in for the installed QQ app's authorise/share screen: its user approves at once; login answers an openid stable for this app on this device and a token derived from the request.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Map<String, Object> response = new HashMap<>();
        response.put("ret", 0);
        if (request.getIntExtra("request", 0) == Tencent.REQUEST_LOGIN) {
            String openId = hash(request.getStringExtra("appid") + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            response.put("openid", openId);
            response.put("access_token", hash(openId + request.getStringExtra("scope") + System.currentTimeMillis()));
            response.put("expires_in", "7776000");
        }
        setResult(RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, new JSONObject(response).toString()));
        finish();
    }

    private static String hash(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
    }
}
