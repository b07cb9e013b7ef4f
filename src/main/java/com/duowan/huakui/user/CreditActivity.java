/*
 * Runs a web-based real-name check in a HuaWebView and connects its page to native image pickers
 * and a credit verification screen. prepare loads the page only when the intent carries a positive
 * yyuid and a non-empty ticket, and it exposes JsBridge to the page as AndroidJSInterfaceV2. Page
 * calls either open a picker or start CreditSDKLoadActivity. The results come back through
 * onActivityResult, where request code 1002 sends a base64 image to the page and 200 reports the
 * verification outcome. pickerType links each picker call to its later result.
 */
package com.duowan.huakui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.duowan.huakui.R;
import com.duowan.huakui.entity.CreditUserInfo;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.GrowableByteStream;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.HuaWebView;
import com.duowan.huakui.view.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CreditActivity extends BaseActivity {
    private HuaWebView webView;
    /**
     * Picker type from the last page request, echoed back as the first argument of
     * unifiedResultToWeb.
     */
    private int pickerType = 1;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_web_activity);

        webView = (HuaWebView) findView(R.id.content_wv);
        webView.setWebviewListener(webviewListener);

        boolean result = true;
        long yyuid = getIntent().getLongExtra("yyuid", -1);
        String ticket = getIntent().getStringExtra("ticket");
        // A missing yyuid defaults to -1 and fails this check, as does an empty ticket; prepare
        // then returns false after a toast.
        if (yyuid > 0 && !TextUtils.isEmpty(ticket)) {
            String url = String.format(
                    "https://security.example/p/realnameEnhance/m/index.do?appid=%s&ticket=%s&ticketAppid=YOUR_TICKET_APP_ID&ticketType=0&yyuid=%s&faceCertAllowed=1&ram=%s",
                    "YOUR_APP_ID", Uri.encode(ticket), "" + yyuid, System.currentTimeMillis());

            // The page is always fetched fresh rather than from cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            actionBar.setTitle("实名认证");
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The page reaches JsBridge.invoke under this name.
            webView.addJavascriptInterface(new JsBridge(), "AndroidJSInterfaceV2");
            webView.loadUrl(url);
        } else {
            result = false;
            ToastUtils.showError("参数异常");
        }

        return result;
    }

    private HuaWebView.WebViewListener webviewListener = new HuaWebView.WebViewListener() {
        @Override
        public void onPageStarted2(String url) {
            showDefaultLoading();
        }

        @Override
        public void onPageFinished2(String url) {
            hideLoading();
        }

        @Override
        public void onTitleReceived(String title) {
        }
    };

    final class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void invoke(final String bridgeName, final String method, final String jsonStr, final String parames) {
            // Exceptions are caught here, so a bad page call is only logged and goes no further
            // than the bridge.
            try {
                invoke2(bridgeName, method, jsonStr, parames);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void invoke2(final String bridgeName, final String method, final String jsonStr, final String parames)
                throws Exception {
            if (TextUtils.isEmpty(bridgeName) || TextUtils.isEmpty(method)) {
                return;
            }

            JSONObject json = null;
            try {
                // Invalid or null JSON leaves json null; the picker call then does nothing, while
                // zmCerticate still receives the raw string.
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("ui".equals(bridgeName)) {
                if ("openCameraOrAlbumCommon".equals(method)) {
                    if (json != null) {
                        pickerType = json.getInt("type");
                        // Type 1 calls pickImageSingle and any other type calls pickImage; the
                        // type is kept for the result call.
                        if (pickerType == 1) {
                            SchemeRouter.pickImageSingle(CreditActivity.this, true);
                        } else {
                            SchemeRouter.pickImage(CreditActivity.this, false);
                        }
                    }
                } else if ("zmCerticate".equals(method)) {
                    startCertify(jsonStr);
                }
            }
        }
    }

    private void startCertify(final String json) {
        // Bridge methods run on a WebView background thread, so the WebView and activity calls are
        // moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callBackMethod = "initZmCerticateCallback";
                String jsFunc = String.format("javascript:%s()", callBackMethod);
                // The page callback is called before the parse, so it runs even when the parse
                // below fails.
                webView.loadUrl(jsFunc);

                try {
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject object = (JSONObject) jsonTokener.nextValue();
                    // certifyUrl holds a JSON string, which Gson reads into CreditUserInfo.
                    String certifyUrl = object.getString("certifyUrl");
                    CreditUserInfo userInfo = new Gson().fromJson(certifyUrl, CreditUserInfo.class);

                    Intent intent = new Intent(CreditActivity.this, CreditSDKLoadActivity.class);
                    intent.putExtra("app_id", userInfo.app_id);
                    intent.putExtra("params", userInfo.params);
                    intent.putExtra("sign", userInfo.sign);
                    // Request code 200 routes the result to handleCertifyResult.
                    startActivityForResult(intent, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handlePickedImage(int resultCode, Intent data) {
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            String sImage = "";
            int code = 1;
            List<String> list;
            if (resultCode == Activity.RESULT_OK && data != null && (list = data.getStringArrayListExtra("select_result")) != null
                        && list.size() > 0) {
                // Only the last selected path is used.
                String path = list.get(list.size() - 1);
                File file = new File(path);

                Bitmap gadimg = BitmapFactory.decodeFile(file.getAbsolutePath());
                GrowableByteStream ms = new GrowableByteStream();
                gadimg.compress(Bitmap.CompressFormat.JPEG, 100, ms);
                byte[] image = ms.toByteArray();
                // NO_WRAP keeps line breaks out of the base64 text, since they would break the
                // single-quoted JavaScript string below.
                sImage = Base64.encodeToString(image, Base64.NO_WRAP);
            } else {
                // A cancelled or empty pick still reports to the page with code 2 and an empty
                // thumbnail; a successful pick gives
                // {"code":1,"data":[{"thumbnail":...,"localFileName":...}]}.
                code = 2;
            }
            obj.put("thumbnail", sImage);
            obj.put("localFileName", System.currentTimeMillis());
            array.put(0, obj);
            json.put("code", code);
            json.put("data", array);

            String jsFunc = String.format("javascript:unifiedResultToWeb(%d,'%s')",pickerType, json.toString()) ;
            webView.loadUrl(jsFunc);
        } catch (Exception e) {
            ToastUtils.showError("处理图片异常");
            e.printStackTrace();
        }
    }

    private void handleCertifyResult(Intent data) {
        if (data != null) {
            int certifyResultType = data.getIntExtra("return_type", 0);
            String errorCode = data.getStringExtra("return_err_code");
            String resultParams = data.getStringExtra("return_params");
            String resultSign = data.getStringExtra("return_sign");

            // Types come from CreditSDKLoadActivity.returnResult: 0 finishes this screen, 1 shows
            // the error code if there is one, and 2 or any unknown value counts as cancel.
            switch (certifyResultType) {
                case 0: // 完成认证
                    ToastUtils.showSuccess("已经完成认证");
                    finish();
                    break;
                case 1: // 人证失败
                    ToastUtils.showError("人脸识别异常" + (TextUtils.isEmpty(errorCode) ? "" : "(" + errorCode + ")"));
                    break;
                case 2: // 取消认证
                default:
                    ToastUtils.showMessage("取消人脸识别");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            handlePickedImage(resultCode, data);
        } else if (requestCode == 200) {
            handleCertifyResult(data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            // Back walks the page history first and closes the screen only at its start; the key
            // is consumed either way.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Passing true also clears the WebView disk cache.
            webView.clearCache(true);
        }

        super.onDestroy();
    }
}
