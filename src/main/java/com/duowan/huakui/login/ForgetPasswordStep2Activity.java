/*
 * Second step of the password reset: the user enters the SMS code and a new password for the
 * number passed from step 1. A resend countdown starts at once, because step 1 has already sent a
 * code; when it runs out the resend link becomes clickable and asks LoginClient to send another
 * code. The password field strips characters outside printable ASCII as they are typed, and the
 * eye icon toggles whether it is shown. Submitting calls modifyPassword, and success returns
 * RESULT_OK so step 1 closes as well. onDestroy cancels both request handles and the pending
 * countdown.
 */
package com.duowan.huakui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.AsyncUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordStep2Activity extends BaseActivity implements View.OnClickListener {
    private String phoneNumber;
    private EditText smsEt;
    private EditText passwordEt;
    private ImageView eyeIv;
    private TextView finishTv;
    private TextView getSmsTv;

    private Pattern passwordPattern;
    private Pattern invalidCharPattern;

    @Override
    public boolean prepare(Bundle bundle) {
        setContentView(R.layout.hua_forget_password_step2_activity);
        actionBar.setTitle("忘记密码");

        // Without a phone number, prepare returns false.
        phoneNumber = getIntent().getStringExtra("phone_number");
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        TextView textView = findView(R.id.phone_tips_tv, TextView.class);
        // The number is inserted into HTML markup and rendered through Html.fromHtml.
        String htmlText = String.format("我们已给你的手机号<font color=\"#333\">%s</font>发送了一条验证短信。", phoneNumber);
        textView.setText(Html.fromHtml(htmlText));

        smsEt = (EditText) findView(R.id.sms_et);
        passwordEt = (EditText) findView(R.id.password_et);
        eyeIv = (ImageView) findView(R.id.eye_iv);
        finishTv = (TextView) findView(R.id.finish_tv);
        getSmsTv = (TextView) findView(R.id.get_sms_tv);

        // The class [!-~] is ASCII 0x21 to 0x7E, printable characters without space;
        // passwordPattern accepts 8 to 20 of them.
        passwordPattern = Pattern.compile("^[!-~]{8,20}$");
        // Matches any single character outside that range, including spaces and non-ASCII letters.
        invalidCharPattern = Pattern.compile("[^!-~]");

        getSmsTv.post(countdownRunnable);
        return true;
    }

    @Override
    public void initViews() {
        getSmsTv.setOnClickListener(this);
        // Stays unclickable until countdownRunnable reaches its end state.
        getSmsTv.setClickable(false);
        finishTv.setOnClickListener(this);
        eyeIv.setOnClickListener(this);

        passwordEt.addTextChangedListener(new TextWatcher() {
            int replaceCount = 0;

            // Strips characters outside printable ASCII, at most 300 times
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // setText here fires this watcher again, but the second pass finds nothing to
                // strip, so the recursion ends; e.g. "ab c" becomes "abc" and the cursor moves to
                // the end.
                if (replaceCount <= 300) {
                    if (!TextUtils.isEmpty(arg0)) {
                        Pattern p = invalidCharPattern;
                        Matcher m = p.matcher(arg0);
                        String s = m.replaceAll("").trim();
                        if (!arg0.toString().equals(s)) {
                            replaceCount++;
                            passwordEt.setText(s);
                            passwordEt.setSelection(s.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String password = passwordEt.getText().toString().trim();
                String sms = smsEt.getText().toString().trim();
                // The same check runs in the SMS watcher, so an edit in either field updates the
                // button.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(sms)) {
                    finishTv.setEnabled(true);
                } else {
                    finishTv.setEnabled(false);
                }
            }
        });

        smsEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = passwordEt.getText().toString().trim();
                String sms = smsEt.getText().toString().trim();
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(sms)) {
                    finishTv.setEnabled(true);
                } else {
                    finishTv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_tv:
                submit();
                break;
            case R.id.get_sms_tv:
                showLoading("获取验证码...");
                // Unclickable while the request is pending, to prevent duplicate SMS requests.
                getSmsTv.setClickable(false);
                smsRequest = LoginClient.getInstance().requestModifyPwdStrategy(phoneNumber, new AsyncUtils.Callback<LoginClient.LoginResult>() {
                    @Override
                    public void onResult(LoginClient.LoginResult result) {
                        hideLoading();
                        if (result.code == 0) {
                            ToastUtils.showSuccess("请留意短信");
                            // Success restarts the countdown from 60 with a gray label.
                            countdown = 60;
                            getSmsTv.setClickable(false);
                            getSmsTv.setTextColor(0xffbbbbbb);
                            getSmsTv.post(countdownRunnable);
                        } else {
                            // Failure makes the link clickable again so the user can retry at
                            // once.
                            getSmsTv.setClickable(true);
                            ToastUtils.showError(String.format("获取验证码失败(%s)", result.code));
                        }
                    }
                });
                break;
            case R.id.eye_iv:
                boolean selected = eyeIv.isSelected();
                eyeIv.setSelected(!selected);

                // selected holds the state before the toggle: an unselected eye means the text was
                // hidden and now becomes visible.
                if (!selected) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // The cursor is moved back to the end after the input type changes.
                passwordEt.setSelection(passwordEt.getText().toString().length());
                break;
        }
    }

    private int countdown = 60;

    // Counts down once per second until the code may be requested again
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The label counts from 60 down to 0, then countdown becomes -1 and the next run
            // re-enables the link, about 61 seconds after the start.
            if (countdown < 0) {
                getSmsTv.setClickable(true);
                getSmsTv.setText("重新发送");
                getSmsTv.setTextColor(0xffee4d4d);
            } else {
                getSmsTv.setText(String.format("重新发送(%s)", countdown));
                countdown--;

                // Rescheduling stops once the activity is destroyed.
                if (!isDestroyed()) {
                    getSmsTv.postDelayed(countdownRunnable, 1000);
                }
            }
        }
    };

    private void submit() {
        final String sms = smsEt.getText().toString().trim();
        String newPassword = passwordEt.getText().toString().trim();
        // Order: empty code, empty password, then length, e.g. "abc12" is rejected as shorter than
        // 6.
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.showError("验证码不能为空哦");
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showError("密码不能为空哦");
            return;
        } else if (newPassword.length() < 6) {
            ToastUtils.showError("密码长度不足6位");
            return;
        }

        resetRequest = LoginClient.getInstance().modifyPassword(sms, newPassword, new AsyncUtils.Callback<LoginClient.LoginResult>() {
            @Override
            public void onResult(LoginClient.LoginResult result) {
                switch (result.code) {
                    case 0:
                        ToastUtils.showSuccess("密码修改成功");
                        // RESULT_OK lets step 1 finish itself as well.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // Codes 1170012 and 1170099 are both shown as a wrong code; 1170023 is shown
                    // as an expired code.
                    case 1170012:
                    case 1170099:
                        ToastUtils.showError("验证码错误");
                        break;
                    case 1170023:
                        ToastUtils.showError("验证码已经失效");
                        break;
                    default:
                        ToastUtils.showError(String.format("修改密码失败(%s)", result.code));
                        break;
                }
            }
        });
    }

    private LoginClient.RequestHandle smsRequest;
    private LoginClient.RequestHandle resetRequest;

    @Override
    protected void onDestroy() {
        if (smsRequest != null) {
            smsRequest.cancel();
        }

        if (resetRequest != null) {
            resetRequest.cancel();
        }

        if (getSmsTv != null) {
            // Removes a countdown tick that is still queued on the view.
            getSmsTv.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }
}
