/*
 * Second registration screen: it receives the phone number from step one, lets the user enter the
 * SMS code and a password, and submits them through LoginClient.register, opening
 * FillUserProfileActivity with the returned uid on success. A countdown Runnable posted on the
 * resend view ticks once a second and unlocks resending when it runs out; a resend calls
 * checkMobile again and restarts the countdown on success. Two text watchers keep the finish
 * button enabled only while both fields are non-empty after trimming, and the password watcher
 * also strips disallowed characters. onDestroy cancels both pending requests and any queued
 * countdown tick.
 */
package com.duowan.huakui.login;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.AsyncUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEditText;
    private EditText smsEditText;
    private ImageView eyeView;

    private TextView finishView;
    private TextView getSmsView;


    private Pattern passwordPattern;
    /**
     * Matches any single character outside the printable ASCII range '!' to '~', so spaces and
     * non-ASCII letters count as invalid.
     */
    private Pattern invalidCharPattern;

    /**
     * Seconds left before resending is allowed; the countdown task reads and decrements it, and a
     * successful resend resets it to 60.
     */
    private int countdown = 60;

    private String phone;

    private LoginClient.RequestHandle smsRequest;
    private LoginClient.RequestHandle registerRequest;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_register_step2_activity);

        actionBar.setTitle("注册");
        phone = getIntent().getStringExtra("phone_number");
        // Without a number, prepare returns before any view field is assigned, which is why
        // onDestroy checks getSmsView for null.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        findView(R.id.phone_tips_tv, TextView.class).setText(Html.fromHtml(String
                .format("我们已给你的手机号<font color=\"#333\">%s</font>发送了一条验证短信。",
                        phone)));

        smsEditText = (EditText) findView(R.id.sms_et);
        passwordEditText = (EditText) findView(R.id.password_et);
        eyeView = (ImageView) findView(R.id.eye_iv);

        finishView = (TextView) findView(R.id.finish_tv);
        getSmsView = (TextView) findView(R.id.get_sms_tv);


        passwordPattern = Pattern.compile("^[!-~]{8,20}$");
        invalidCharPattern = Pattern.compile("[^!-~]");

        // Starts the first countdown at once, so the screen opens with resending locked; step one
        // only opens this screen after checkMobile returned code 0.
        getSmsView.post(countdownTask);

        MobclickAgent.onEvent(this,"register_step2_open");

        return true;
    }


    @Override
    public void initViews() {
        getSmsView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; this keeps
        // resending locked until the countdown ends.
        getSmsView.setClickable(false);
        finishView.setOnClickListener(this);
        eyeView.setOnClickListener(this);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            // Counts rewrites for the whole life of this field, not per edit: once 301 rewrites
            // have happened, filtering stops for good.
            int replaceCount = 0;

            // strips characters outside printable ASCII, with a cap on how often the text is rewritten
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (replaceCount <= 300 && !TextUtils.isEmpty(s)) {
                    String str = invalidCharPattern.matcher(s)
                            .replaceAll("").trim();
                    // setText below calls this watcher again, but the second pass finds nothing to
                    // strip, so the recursion ends. Example: 'ab c中' becomes 'abc', and the cursor
                    // moves to the end.
                    if (!s.toString().equals(str)) {
                        replaceCount++;
                        passwordEditText.setText(str);
                        passwordEditText.setSelection(str.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check as the SMS watcher below, so editing either field updates the button;
                // whitespace-only input counts as empty.
                if (!TextUtils.isEmpty(passwordEditText.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(smsEditText
                        .getText().toString().trim())) {
                    finishView.setEnabled(true);
                } else {
                    finishView.setEnabled(false);
                }
            }
        });

        smsEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(passwordEditText.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(smsEditText
                        .getText().toString().trim())) {
                    finishView.setEnabled(true);
                } else {
                    finishView.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_tv:
                submitRegister();
                MobclickAgent.onEvent(this,"register_step2_complete_click");
                break;
            case R.id.get_sms_tv:
                showLoading("获取验证码...");
                // Locks the button during the request; a failed result unlocks it, while a
                // successful one keeps it locked until the restarted countdown ends.
                getSmsView.setClickable(false);
                smsRequest = LoginClient.getInstance().checkMobile(phone, new AsyncUtils.Callback<LoginClient.LoginResult>() {
                    @Override
                    public void onResult(LoginClient.LoginResult result) {
                        hideLoading();
                        if (result.code == 0) {
                            ToastUtils.showSuccess("请留意短信");
                            // The previous countdown already stopped at -1 without reposting, so
                            // resetting here and posting starts exactly one new chain.
                            countdown = 60;
                            getSmsView.setClickable(false);
                            getSmsView.setTextColor(0xffBBBBBB);
                            getSmsView.post(countdownTask);
                        } else {
                            getSmsView.setClickable(true);
                            ToastUtils.showError(String.format("获取验证码失败(%s)", result.code));
                        }
                    }
                });
                MobclickAgent.onEvent(this,"register_step2_resend_sms_click");
                break;
            case R.id.eye_iv:
                // Selected means shown: selected shows plain text, unselected uses the password
                // variation.
                boolean newStatus = !eyeView.isSelected();
                eyeView.setSelected(newStatus);
                if (!newStatus) {
                    passwordEditText
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEditText
                            .setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type may move the cursor, so it is put back at the end of the
                // text.
                passwordEditText.setSelection(passwordEditText
                        .getText().toString().length());
                break;

        }
    }

    private void submitRegister() {
        // Both values are trimmed, so leading or trailing spaces never reach the server; the
        // password watcher already removes inner spaces.
        String sms = smsEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.showError("验证码不能为空哦");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showError("密码不能为空哦");
        } else if (password.length() < 6) {
            ToastUtils.showError("密码长度不足6位");
        } else {
            registerRequest = LoginClient.getInstance().register(phone, password, sms,
                    new AsyncUtils.Callback<LoginClient.LoginResult>() {
                        @Override
                        public void onResult(LoginClient.LoginResult result) {
                            switch (result.code) {
                                case 0:
                                    Intent intent = new Intent(RegisterStep2Activity.this, FillUserProfileActivity.class);
                                    // The uid from the register result is the only extra the
                                    // profile screen receives here.
                                    intent.putExtra("uid", result.uid);
                                    startActivity(intent);
                                    break;
                                // wrong verification code
                                case 1170012:
                                case 1170099:
                                    ToastUtils.showError("验证码错误");
                                    break;
                                // verification code expired
                                case 1170023:
                                    ToastUtils.showError("验证码已经失效");
                                    break;
                                // the phone number is already registered
                                case 1170003:
                                    new ConfirmDialog(RegisterStep2Activity.this)
                                            .setTitle("该手机号已注册，请前往登录")
                                            .setOkText("去登陆")
                                            .setOnClickListener(
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Only index 0 opens login with the number
                                                            // prefilled; CLEAR_TOP drops the screens above an
                                                            // existing LoginActivity in the task.
                                                            if (which == 0) {
                                                                Intent intent = new Intent(RegisterStep2Activity.this, LoginActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                intent.putExtra("phone_number",
                                                                        phone);
                                                                startActivity(intent);
                                                                MobclickAgent.onEvent(RegisterStep2Activity.this, "register_step2_to_login_click");
                                                            }
                                                        }
                                                    }).show();
                                    break;
                                default:
                                    ToastUtils.showError(String.format("注册失败(%s)", result.code));
                                    break;
                            }
                        }
                    });
        }
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Starting at 60, the view shows 重新发送(60) down to 重新发送(0), one step per second, and
            // the next run sees -1 and unlocks the button, about 61 seconds after the first post.
            if (countdown < 0) {
                getSmsView.setClickable(true);
                getSmsView.setText("重新发送");
                getSmsView.setTextColor(0xFFEE4D4D);
            } else {
                getSmsView.setText(String.format("重新发送(%s)", countdown));
                countdown--;
                // The isDestroyed check stops rescheduling once the activity is gone; onDestroy
                // also removes any tick already queued.
                if (!isDestroyed()) {
                    getSmsView.postDelayed(countdownTask, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Either handle is still null when that request was never made.
        if (smsRequest != null) {
            smsRequest.cancel();
        }

        if (registerRequest != null) {
            registerRequest.cancel();
        }

        if (getSmsView != null) {
            getSmsView.removeCallbacks(countdownTask);
        }

        super.onDestroy();
    }
}
