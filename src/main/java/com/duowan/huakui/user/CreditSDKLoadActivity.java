/*
 * Hosts a credit verification SDK call for CreditActivity and turns its outcome into a result
 * intent. onCreate reads app_id, params and sign from the intent and passes them to startCertify,
 * which calls cerifyUserInfo with a listener. Each listener callback and each failure inside
 * startCertify ends in returnResult, which sets the result and finishes. The caller then reads
 * return_type 0, 1 or 2 for complete, error or cancel. onActivityResult forwards results to
 * CreditApp once an instance exists.
 */
package com.duowan.huakui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.duowan.huakui.view.ToastUtils;

import java.util.Map;
import java.util.Set;

public class CreditSDKLoadActivity extends Activity {
    private CreditApp creditApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With a null intent nothing calls finish here.
        if (intent != null) {
            String appId = intent.getStringExtra("app_id");
            String params = intent.getStringExtra("params");
            String sign = intent.getStringExtra("sign");

            try {
                startCertify(appId, params, sign, null);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showError("打开芝麻信用异常");
                // An exception during setup is reported as type 1 with empty fields.
                returnResult("", "", "", 1);
            }
        }
    }

    private void startCertify(String appId, String params, String sign, Map<String, String> ext) {

        // The SDK instance is created once and reused. A null instance aborts with a toast and an error result.
        if (creditApp == null) {
            creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
            if (creditApp == null) {
                ToastUtils.showError("打开芝麻信用异常");
                returnResult("", "", "", 1);
                return;
            }
        }

        ICreditListener creditListener = new ICreditListener() {
            @Override
            public void onComplete(Bundle result) {
                if (result != null) {
                    String errorCode = "";
                    String resultParams = "";
                    String resultSign = "";
                    // Only the params, sign and errorCode keys are read; other keys are ignored.
                    Set<String> keySet = result.keySet();
                    for (String key : keySet) {
                        if ("params".equals(key)) {
                            resultParams = result.getString(key);
                        } else if ("sign".equals(key)) {
                            resultSign = result.getString(key);
                        } else if ("errorCode".equals(key)) {
                            errorCode = result.getString("errorCode");
                        }
                    }
                    returnResult(errorCode, resultParams, resultSign, 0);
                } else {
                    // A completion without a bundle is reported as an error with code -110.
                    returnResult("-110", "", "", 1);
                }
            }

            @Override
            public void onError(Bundle result) {
                String errorCode = "";
                if (result != null) {
                    Set<String> keySet = result.keySet();
                    for (String key : keySet) {
                        if ("errorCode".equals(key)) {
                            errorCode = result.getString(key);
                            break;
                        }
                    }
                }
                // When there is no errorCode key, the error is reported with an empty code.
                returnResult(errorCode, "", "", 1);
            }

            @Override
            public void onCancel() {
                returnResult("", "", "", 2);
            }
        };

        creditApp.cerifyUserInfo(CreditSDKLoadActivity.this, appId, params, sign, ext, creditListener);
    }

    private void returnResult(String errCode, String params, String sign, int resultType) {
        /**
         * 1.错误代码 2.加密结果 3.回传的加密值 4.判断是否正确
         */
        Intent intent = new Intent();
        intent.putExtra("return_err_code", errCode);
        intent.putExtra("return_params", params);
        intent.putExtra("return_sign", sign);
        intent.putExtra("return_type", resultType);
        // RESULT_OK is set for every outcome, so the caller tells the outcomes apart only by
        // return_type.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after startCertify has created the SDK instance.
        if (creditApp != null)
            CreditApp.onActivityResult(requestCode, resultCode, data);
    }
}
