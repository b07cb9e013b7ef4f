/*
 * First step of a password reset: takes a phone number, prefilled from the "phone_number" extra
 * when present, and asks LoginClient to start the reset with it. Code 0 opens step 2 with the
 * number for request code 1, and when step 2 returns RESULT_OK this step finishes too. The next
 * button is enabled by length alone, while the format is checked on click. The pending request
 * handle is cancelled in onDestroy.
 */
package com.duowan.huakui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.AsyncUtils;

public class ForgetPasswordStep1Activity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText phoneEt;
    private TextView nextStepTv;

    @Override
    public boolean prepare(Bundle bundle) {
        setContentView(R.layout.hua_forget_password_step1_activity);
        actionBar.setTitle("忘记密码");

        phoneEt = (EditText) findView(R.id.phone_et);
        nextStepTv = (TextView) findView(R.id.next_step_tv);

        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEt.setText(phoneNumber);
            phoneEt.setSelection(phoneNumber.length());
            // A prefilled number enables the button directly instead of waiting for the length
            // check in afterTextChanged.
            nextStepTv.setEnabled(true);
        }
        return true;
    }

    @Override
    public void initViews() {
        findView(R.id.next_step_tv).setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation, so it is dismissed on every click, even when
        // the input is rejected.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);

        final String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showError("手机号码不能为空哦");
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showError("请正确输入手机号码哦");
            return;
        }

        showLoading("检测中...");
        // The handle is kept so onDestroy can cancel the check if the screen closes first.
        checkRequest = LoginClient.getInstance().requestModifyPwdStrategy(phone, new AsyncUtils.Callback<LoginClient.LoginResult>() {
            @Override
            public void onResult(LoginClient.LoginResult loginResult) {
                hideLoading();
                switch (loginResult.code) {
                    case 0:
                        ToastUtils.showSuccess("已发送短信验证码");
                        Intent intent = new Intent(ForgetPasswordStep1Activity.this, ForgetPasswordStep2Activity.class);
                        intent.putExtra("phone_number", phone);
                        // Request code 1 matches the check in onActivityResult that closes this
                        // step.
                        startActivityForResult(intent, 1);
                        break;
                    // Code 12456 is shown as an unregistered-number error.
                    case 12456:
                        ToastUtils.showError("该手机号码未注册");
                        break;
                    default:
                        // Any other code is shown in the message, e.g. code 500 gives "检测失败(500)".
                        ToastUtils.showError(String.format("检测失败(%s)", loginResult.code));
                        break;
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneEt.getText().toString();
        // Eleven or more characters enable the button, e.g. ten digits keep it disabled; the real
        // format check happens in onClick.
        if (phone.length() >= 11) {
            nextStepTv.setEnabled(true);
        } else {
            nextStepTv.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Close this step once the password has been reset in step 2
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private LoginClient.RequestHandle checkRequest;

    @Override
    protected void onDestroy() {
        // checkRequest is null if the user never passed validation.
        if (checkRequest != null) {
            checkRequest.cancel();
        }
        super.onDestroy();
    }
}
