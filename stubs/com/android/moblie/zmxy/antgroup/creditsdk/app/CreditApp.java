// Stand-in for the Zhima credit SDK entry: opens SDKActivity for result and answers the caller's listener from onActivityResult (error or cancel; never certified).
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class CreditApp {
    private static final CreditApp INSTANCE = new CreditApp();
    private static final int REQUEST_CODE = 0x5a4d;
    private static ICreditListener listener;

    public static CreditApp getOrCreateInstance(Context context) {
        return INSTANCE;
    }

    public void cerifyUserInfo(Activity activity, String appId, String params, String sign, Map<String, String> ext, ICreditListener creditListener) {
        listener = creditListener;
        activity.startActivityForResult(new Intent(activity, SDKActivity.class)
                .putExtra("app_id", appId).putExtra("params", params).putExtra("sign", sign), REQUEST_CODE);
    }

    /**
     * The listener only ever gets onError or onCancel here; unlike the real SDK, no certification
     * succeeds, so onComplete is never called.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        ICreditListener l = listener;
        listener = null;
        if (data != null && data.getExtras() != null) {
            l.onError(data.getExtras());
        } else {
            l.onCancel();
        }
    }
}
