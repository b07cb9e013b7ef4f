/*
 * First registration screen: it takes a phone number, checks it locally, then asks LoginClient to
 * check it, and on a zero result code opens RegisterStep2Activity with the number under the
 * phone_number extra. prepare builds the views and may prefill the number from the incoming
 * intent; initViews attaches the click and text listeners afterwards, so the prefill runs before
 * any watcher exists. The text watcher keeps the next button enabled only while the field holds at
 * least 11 characters. The pending check request is kept in a field so onDestroy can cancel it.
 */
package com.duowan.huakui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.AsyncUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterStep1Activity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText phoneEditText;
    private TextView nextStepView;
    /**
     * Handle of the latest checkMobile call; null until the first valid submit, replaced on each
     * later one, and cancelled in onDestroy.
     */
    private LoginClient.RequestHandle checkRequest;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_register_step1_activity);

        actionBar.setTitle("注册");
        phoneEditText = (EditText) findView(R.id.phone_et);
        nextStepView = (TextView) findView(R.id.next_step_tv);


        // Optional prefill; a missing or empty extra leaves the field blank and the button in
        // whatever state the layout gives it.
        String phoneStr = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneStr)) {
            phoneEditText.setText(phoneStr);
            phoneEditText.setSelection(phoneStr.length());
            // The text watcher is only added in initViews, so setting the text here triggers
            // nothing and the button has to be enabled by hand.
            nextStepView.setEnabled(true);
        }

        findView(R.id.user_protocol_tv, TextView.class).setText(
                Html.fromHtml("我已阅读并同意<u>用户许可及服务协议</u>"));

        MobclickAgent.onEvent(this,"register_step1_open");

        return true;
    }

    @Override
    public void initViews() {
        findView(R.id.next_step_tv).setOnClickListener(this);
        phoneEditText.addTextChangedListener(this);
        findView(R.id.user_protocol_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Runs for every click, including the protocol link, so the keyboard is dismissed before a
        // toast, dialog or new screen appears.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);

        switch (v.getId()) {

            case R.id.next_step_tv:

                MobclickAgent.onEvent(this,"register_step1_next_click");

                // Captured as a final local so the callback and the dialog listener below use the
                // number as typed at submit time, not whatever the field holds when the result
                // arrives.
                final String phone = phoneEditText.getText().toString();
                // Empty input is rejected before the format check; both failures stay on this
                // screen and make no network call.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showError("手机号码不能为空哦");
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtils.showError("请正确输入手机号码哦");
                } else {
                    // The loading indicator stays until the callback, which calls hideLoading
                    // first for every result code.
                    showLoading("检测中...");
                    checkRequest = LoginClient.getInstance().checkMobile(phone,
                            new AsyncUtils.Callback<LoginClient.LoginResult>() {
                                @Override
                                public void onResult(LoginClient.LoginResult result) {
                                    hideLoading();
                                    switch (result.code) {
                                        case 0:
                                            ToastUtils.showSuccess("已发送短信验证码");
                                            Intent intent = new Intent(RegisterStep1Activity.this, RegisterStep2Activity.class);
                                            intent.putExtra("phone_number", phone);
                                            startActivity(intent);
                                            break;
                                        // the phone number is already registered
                                        case 1170003:
                                            new ConfirmDialog(RegisterStep1Activity.this)
                                                    .setTitle("该手机号已注册，请前往登录")
                                                    .setOkText("去登陆")
                                                    .setOnClickListener(
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Only button index 0 leads to the login screen; any
                                                                    // other index does nothing here.
                                                                    if (which == 0) {
                                                                        Intent intent = new Intent(RegisterStep1Activity.this, LoginActivity.class);
                                                                        // With CLEAR_TOP, an existing LoginActivity in the
                                                                        // task is brought back and the screens above it,
                                                                        // such as this one, are removed instead of a new
                                                                        // copy being stacked.
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        intent.putExtra("phone_number", phone);
                                                                        startActivity(intent);
                                                                        MobclickAgent.onEvent(RegisterStep1Activity.this, "register_step1_to_login_click");
                                                                    }
                                                                }
                                                            }).show();
                                            break;
                                        default:
                                            // Any other code is shown inside the toast, e.g. a
                                            // code of 42 gives 检测失败(42).
                                            ToastUtils.showError(String.format("检测失败(%s)", result.code));
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.user_protocol_tv:
                SchemeRouter.openWebView(this, "http://terms.example/index.php?r=rule/HKUSER", "用户许可及服务协议");
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the length is checked here: 10 characters keep the button disabled and the 11th
        // enables it; the real format check happens on click.
        int length = phoneEditText.getText().toString().length();
        if (length >= 11) {
            nextStepView.setEnabled(true);
        } else {
            nextStepView.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no valid number was ever submitted.
        if (checkRequest != null) {
            checkRequest.cancel();
        }
        super.onDestroy();
    }
}
