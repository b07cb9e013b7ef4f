// Stand-in for the Alipay SDK's payment call: a payment service that cannot run here, so every order is left unpaid (the user cancels).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
