// Stand-in for the Weibo SDK: an installed Weibo whose user shares; it returns "done" to the sending activity as a new Intent (onNewIntent), read by handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Always true, whereas the Weibo SDK reports whether the Weibo app is installed.
                return true;
            }

            @Override
            public boolean sendRequest(final Activity activity, BaseRequest request) {
                // Never opens Weibo: it fakes a successful share by relaunching the calling
                // activity.
                final Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("weibo.errCode", 0).putExtra("weibo.transaction", request.transaction);
                new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(intent));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("weibo.errCode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("weibo.errCode", 0);
                response.transaction = intent.getStringExtra("weibo.transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
