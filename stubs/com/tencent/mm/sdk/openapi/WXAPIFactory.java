// Stand-in for the WeChat open SDK: answers as an installed WeChat whose user approves (pay is always left unpaid); the answer reaches the app's <package>.wxapi activities.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * createWXAPI ignores checkSignature, and registerApp and isWXAppInstalled answer true without
 * checking for WeChat, unlike the WeChat SDK. sendReq never opens WeChat: it builds the response
 * itself and starts the app's own entry activity, whose handleIntent call reads that response
 * back.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    // code = "<openid>.<nonce>", the openid stable for this app on this device
                    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = UUID.nameUUIDFromBytes((appId + device).getBytes()).toString().replace("-", "")
                            + "." + Long.toHexString(new SecureRandom().nextLong());
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                } else if (req instanceof PayReq) {
                    resp = new PayResp();
                    resp.errCode = -2; // the user leaves the payment: never paid
                    entry = ".wxapi.WXPayEntryActivity";
                } else if (req instanceof SendMessageToWX.Req) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                resp.transaction = req.transaction;
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                final Intent intent = new Intent().setClassName(context, context.getPackageName() + entry)
                        .putExtras(extras).putExtra("wx.type", resp.getType()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent.getIntExtra("wx.type", 0);
                BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : type == 5 ? new PayResp() : null;
                if (resp == null) {
                    return false;
                }
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }
}
