/*
 * Runs phone-and-password sign-in and decides where to go after it succeeds. prepare fills the
 * form from intent extras and works out the post-login target: a redirect type plus an optional
 * redirect intent that has been checked and limited first. initViews connects the click and text
 * listeners. Text changes turn the login button on or off, and a tap on it validates the input
 * before starting an asynchronous password login. That login's callback either routes onward and
 * finishes, or stays on this screen to show the error for the returned code.
 */
package com.duowan.huakui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.TaskUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends ThirdLoginActivity implements TextWatcher, View.OnClickListener {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private ImageView eyeToggle;

    /**
     * Non-null only when the "redirect_intent" extra parses; used only when redirectType is
     * "destination".
     */
    private Intent redirectIntent;
    /**
     * The code checks for "source" and "destination"; anything else, including the "main" default,
     * sends a successful login to the home screen.
     */
    private String redirectType;

    /**
     * Counts taps on the third-party-login tips text, which is the hidden trigger for switching
     * server environments.
     */
    private int tipsClickCount = 0;

    /**
     * Inflates the layout, binds the views, prefills the phone number and resolves the redirect
     * target; it always returns true.
     */
    @Override
    public boolean prepare(Bundle state) {
        super.prepare(state);

        setContentView(R.layout.hua_login_activity);

        actionBar.setTitle("登录");
        actionBar.addTextButton("注册", this);

        phoneEdit = (EditText) findView(R.id.phone_et);
        passwordEdit = (EditText) findView(R.id.password_et);
        loginButton = (TextView) findView(R.id.login_tv);
        eyeToggle = (ImageView) findView(R.id.eye_iv);

        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }

        // A missing or empty extra becomes "main", so the routing in loginToServer always has a
        // value to compare.
        redirectType = getIntent().getStringExtra("redirect_type");
        if (TextUtils.isEmpty(redirectType)) {
            redirectType = "main";
        }

        // 尝试解析后续跳转intent
        if (getIntent().hasExtra("redirect_intent")) {
            // A null or malformed URI string makes parseUri throw; the catch below then leaves
            // redirectIntent null, which triggers the fallback after this block.
            try {
                redirectIntent = Intent.parseUri(getIntent().getStringExtra("redirect_intent"), 0);
                // Only a screen of this app or implicit resolution to a browsable target is kept:
                // another package's component and the selector from the string are dropped, and
                // URI grant flags are removed so starting this intent grants no URI permissions.
                redirectIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (redirectIntent.getComponent() != null && !getPackageName().equals(redirectIntent.getComponent().getPackageName())) {
                    redirectIntent.setComponent(null);
                }
                redirectIntent.setSelector(null);
                redirectIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            } catch (Exception e) {
                redirectIntent = null;
            }
        }

        // 后续跳转intent非法，切换回默认跳转
        if ("destination".equals(redirectType) && redirectIntent == null) {
            // Example: redirect_type "destination" with an unparseable redirect_intent ends up
            // here as "main", so a successful login opens the home screen.
            redirectType = "main";
        }
        return true;
    }

    @Override
    public Intent getResultIntent() {
        // Returns the limited intent built in prepare, or null when the extra was missing or
        // failed to parse.
        return redirectIntent;
    }

    @Override
    public String getNextAction() {
        return redirectType;
    }

    @Override
    public void initViews() {
        // login_tv is the same view stored in loginButton; it is looked up again here only to
        // attach the listener.
        findView(R.id.login_tv).setOnClickListener(this);
        findView(R.id.forget_password_tv).setOnClickListener(this);
        findView(R.id.login_qq_iv).setOnClickListener(this);
        findView(R.id.login_weixin_iv).setOnClickListener(this);
        findView(R.id.third_login_tips_tv).setOnClickListener(this);
        eyeToggle.setOnClickListener(this);

        // Both fields share this watcher, so an edit to either one re-runs the enable check in
        // afterTextChanged.
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action bar's text button also uses this listener (added in prepare), so it is
        // matched by identity before the id switch.
        if (v == actionBar.getRightView()) {
            // 注册
            startActivity(new Intent(LoginActivity.this, RegisterStep1Activity.class));
        } else {
            switch (v.getId()) {
                case R.id.login_tv:
                    loginToServer();
                    break;
                case R.id.login_weixin_iv: {
                    // 微信登录
                    MobclickAgent.onEvent(this, "main_login_weixin_click");
                    startWeixinLogin();
                    break;
                }
                case R.id.login_qq_iv: {
                    // QQ登录
                    MobclickAgent.onEvent(this, "login_qq_click");
                    startQqLogin();
                    break;
                }
                case R.id.forget_password_tv: {
                    // 忘记密码
                    Intent step1 = new Intent(this, ForgetPasswordStep1Activity.class);
                    // The phone is forwarded only if it passes CommonUtils.isPhoneNumber; a partly
                    // typed number opens the reset screen with an empty field.
                    String phone = phoneEdit.getText().toString().trim();
                    if (CommonUtils.isPhoneNumber(phone)) {
                        step1.putExtra("phone_number", phone);
                    }
                    startActivity(step1);
                    break;
                }
                case R.id.eye_iv: {
                    // Branches on the state before the flip: previously selected masks the password,
                    // otherwise it is shown as plain text.
                    boolean visible = eyeToggle.isSelected();
                    eyeToggle.setSelected(!visible);
                    if (!visible) {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // 光标移到末尾
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    break;
                }
                case R.id.third_login_tips_tv: {
                    // 连续点击10次后切换服务器环境
                    tipsClickCount++;
                    // The preference flip happens on the tenth tap; the toast says it only takes
                    // effect after a restart.
                    if (tipsClickCount >= 10) {
                        boolean isTestServer = AppPreferences.isDebug();
                        String next = isTestServer ? "正式环境" : "测试环境";
                        AppPreferences.setDebug(!isTestServer);
                        ToastUtils.showMessage("已经切换为" + next + "，重启生效");
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Clearing the password field below fires afterTextChanged, which disables the login
        // button until a password is entered again.
        super.onPause();

        //清除输入的密码
        passwordEdit.setText("");
    }

    private void loginToServer() {
        final String phone = phoneEdit.getText().toString().trim();
        // The password is trimmed too, so a password made only of spaces counts as empty and is
        // rejected below.
        final String password = passwordEdit.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every tap, before validation, so it closes even when a
        // validation error is shown.
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0); //隐藏键盘
        // The checks run in order and only the first failure is shown; for example, with both
        // fields empty only the phone prompt appears.
        if (TextUtils.isEmpty(phone)) {
            // 手机号为空
            ToastUtils.showError("请输入手机号码哦");
        } else if (TextUtils.isEmpty(password)) {
            // 密码为空
            ToastUtils.showError("请输入密码哦");
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            // 非法手机号
            ToastUtils.showError("请正确输入手机号码");
        } else {
            // Every result path in the callback starts with hideLoading, so the indicator is
            // cleared whatever code comes back.
            showLoading("登录中...");
            // The handle is kept so onDestroy can cancel a login that is still running.
            loginRequest2 = LoginClient.getInstance().loginWithPassword(phone, password,
                    new TaskUtils.Callback<LoginClient.LoginResult>() {
                        @Override
                        public void onResult(LoginClient.LoginResult result) {
                            hideLoading();
                            // Code 0 is the only success path; every other case shows feedback and
                            // leaves this activity open.
                            switch (result.code) {
                                case 0:
                                    ToastUtils.showSuccess("登录成功");
                                    // "source" just sets RESULT_OK for the caller. "destination"
                                    // starts the limited redirect intent. Every other value opens
                                    // the home screen through SchemeRouter.
                                    if ("source".equals(redirectType)) {
                                        //返回调用方
                                        setResult(RESULT_OK);
                                    } else if ("destination".equals(redirectType) && redirectIntent != null) {
                                        //跳转到目标页面
                                        startActivity(redirectIntent);
                                    } else {
                                        // 跳转主页面
                                        SchemeRouter.openHome(LoginActivity.this);
                                    }
                                    // Reached for all three success routes, so the login screen
                                    // leaves the back stack after a successful login.
                                    finish();
                                    break;
                                case 1180002:
                                    ToastUtils.showError("账号或密码不正确");
                                    break;
                                case 1180012:
                                    ToastUtils.showError("帐号违规被封禁");
                                    break;
                                case 1180010:
                                    ToastUtils.showError("账号被临时冻结");
                                    break;
                                case 1180011:
                                    ToastUtils.showError("账号被锁定");
                                    break;
                                // This result offers registration and passes along the phone
                                // number that was just checked, so the register screen opens
                                // already filled in.
                                case 1180021:
                                    // 号码不存在, 引导注册
                                    new ConfirmDialog(LoginActivity.this)
                                            .setMessage("该手机号码未注册，跳转注册界面")
                                            .setOkText("去注册")
                                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only which == 0 opens registration; any other
                                                    // button value just lets the dialog close.
                                                    if (which == 0) {
                                                        Intent register = new Intent(LoginActivity.this, RegisterStep1Activity.class);
                                                        register.putExtra("phone_number", phone);
                                                        startActivity(register);
                                                    }
                                                }
                                            }).show();
                                    break;
                                // Opens profile completion with the uid from the result and does
                                // not finish, so this screen stays underneath.
                                case -104:
                                    // 跳转补充用户资料
                                    Intent i = new Intent(LoginActivity.this, FillUserProfileActivity.class);
                                    i.putExtra("uid", result.uid);
                                    startActivity(i);
                                    break;
                                default:
                                    // Unlisted codes are shown raw; for example, code 500 gives
                                    // "登录失败（500)".
                                    ToastUtils.showError(String.format("登录失败（%s)", result.code));
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read from the views rather than from s, because the watcher does not say
        // which field changed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // The button is enabled only when both trimmed values are non-empty; format checks wait
        // until the tap.
        if (password.length() > 0 && phone.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Set only by loginToServer; each new login attempt overwrites it.
     */
    private LoginClient.RequestHandle loginRequest2;

    @Override
    protected void onDestroy() {
        // Null until a login has been started; otherwise the pending request is cancelled before
        // the base teardown.
        if (loginRequest2 != null) {
            loginRequest2.cancel();
        }
        super.onDestroy();
    }
}
