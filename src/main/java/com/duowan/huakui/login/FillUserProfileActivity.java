/*
 * Collects a nickname, optional remark, gender and avatar image for the account given by the "uid"
 * extra, then saves them and logs in. The finish button is enabled only while a gender is chosen,
 * an avatar file is picked and the nickname is non-empty. refreshSubmitEnabled recomputes this
 * after nickname edits, gender selection and the image picker result. Submitting runs a chain of
 * callbacks: the avatar upload, then a SetUserInfoExRequest built from the uploaded URL, then a
 * phone LoginRequest, and on success it opens the home screen. The upload task is kept in a field
 * so onDestroy can cancel it.
 */
package com.duowan.huakui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.EGender;
import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserInfoSetRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ImageUploadResult;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.LoginRequest;
import com.duowan.huakui.proto.SetUserInfoExRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.ImageUploadUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.GenderPickerDialog;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.utils.AsyncUtils;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class FillUserProfileActivity extends BaseActivity implements View.OnClickListener, GenderPickerDialog.GenderSelectListener {
    /**
     * Filled from the "uid" extra, where -1 is the default for a missing extra; prepare returns
     * false in that case.
     */
    private long userId;
    private EditText remarkEt;
    private EditText nicknameEt;
    private TextView genderTv;
    private TextView finishTv;
    /**
     * Set only from the image picker result; submitProfile checks again that the file still exists
     * before uploading.
     */
    private File avatarFile;
    /**
     * Null until the gender dialog reports a choice, and submission stops while it is null.
     */
    private EGender gender;

    /**
     * Makes the confirm dialog in onGenderSelected appear only on the first selection within this
     * activity instance.
     */
    private boolean genderTipShown = false;

    @Override
    public boolean prepare(Bundle bundle) {
        setContentView(R.layout.hua_fill_user_profile_activity);
        actionBar.setTitle("个人资料");

        nicknameEt = (EditText) findView(R.id.nickname_et);
        remarkEt = (EditText) findView(R.id.remark_et);
        genderTv = (TextView) findView(R.id.gender_tv);
        finishTv = (TextView) findView(R.id.finish_tv);

        userId = getIntent().getLongExtra("uid", -1);
        if (userId == -1) {
            return false;
        }

        MobclickAgent.onEvent(this, "fill_user_info_open");

        return true;
    }

    @Override
    public void initViews() {
        genderTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        findView(R.id.add_user_icon_iv).setOnClickListener(this);
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitEnabled();
            }
        });

        // One listener object serves both text fields, and it casts the view to EditText.
        nicknameEt.setOnFocusChangeListener(focusListener);
        remarkEt.setOnFocusChangeListener(focusListener);
    }

    // Moves the cursor to the end of the text once the field gains or loses focus
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // Setting the selection in a posted Runnable runs it after the current focus-change
            // callback returns, not during it.
            AsyncUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.getText().toString().length());
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_tv:
                // Passes the current choice (null before the first pick) and this activity as the
                // listener that receives onGenderSelected.
                new GenderPickerDialog(this, gender, this).show();
                break;
            case R.id.add_user_icon_iv:
                SchemeRouter.pickImage(this, true);
                MobclickAgent.onEvent(this, "fill_user_info_add_icon_click");
                break;
            case R.id.finish_tv:
                submitProfile();
                MobclickAgent.onEvent(this, "fill_user_info_save_click");
                break;
        }
    }

    private ImageUploadUtils.ImageUploadTask uploadTask;

    private void submitProfile() {
        // The file is checked on disk, not only for null, because it can vanish between picking
        // and submitting.
        if (avatarFile == null || !avatarFile.exists()) {
            ToastUtils.showError("请选择头像");
            return;
        }

        // Stored in a field so onDestroy can cancel an upload that is still running.
        uploadTask = ImageUploadUtils.createUploadTask(avatarFile);

        showLoading("提交资料中...");
        uploadTask.upload(new AsyncUtils.Callback<ImageUploadResult>() {
            @Override
            public void onResult(ImageUploadResult result) {
                // Only the 120-size URL from the result is used, and an empty value is treated as
                // a failed upload.
                String url = result.get120Url();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showError("上传头失败，请重试");
                    hideLoading();
                    return;
                }

                // Gender is checked inside the upload callback, so a null gender stops the chain
                // after the avatar has already been uploaded.
                if (gender == null) {
                    ToastUtils.showError("请选择性别");
                    hideLoading();
                    return;
                }

                // Built once and final so both the profile request and the later login request use
                // the same UserId.
                final UserId uid = LoginClient.getInstance().buildUserId(userId);

                UserBase userBase = new UserBase();
                userBase.uid = userId;
                // The phone number comes from preferences stored under this userId, not from any
                // field on this screen.
                userBase.sPhoneNum = AppPreferences.getPhoneNumber(userId);
                userBase.iLoginMethod = 1;
                userBase.sNickName = nicknameEt.getText().toString();
                userBase.sIconUrl = url;
                userBase.sRemark = remarkEt.getText().toString();
                // The enum is sent as its numeric value().
                userBase.iGender = gender.value();
                userBase.iType = 1;

                UserProfile userProfile = new UserProfile();
                userProfile.tUserBase = userBase;

                // Save the profile first, then log in with the phone account
                SetUserInfoExRequest userInfoSetProto = new SetUserInfoExRequest(uid, userProfile);
                request(new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        // Result code 0 is the only success; only then does the login request
                        // start, so a failed save never logs in.
                        if (response.getResultCode(SetUserInfoExRequest.class) == 0) {
                            final LoginRequest loginProto = new LoginRequest(uid, ELiveLoginMethod.ELOGIN_PHONE, true);
                            request(new WupCallback() {
                                @Override
                                public void onResponse(WupResponse response) {
                                    // Loading is hidden before either login outcome; the "(2)"
                                    // suffix marks a login failure and "(1)" a profile save
                                    // failure.
                                    hideLoading();
                                    if (response.getResultCode(LoginRequest.class) == 0) {
                                        SchemeRouter.openHome(FillUserProfileActivity.this);
                                        finish();
                                    } else {
                                        ToastUtils.showError("提交失败，请重试(2)");
                                    }
                                }
                            }, new WupRequest[]{loginProto});
                        } else {
                            hideLoading();
                            // Shows the server's sMsg when the response carries one, otherwise the
                            // generic "(1)" message.
                            UserInfoSetRsp rsp = (UserInfoSetRsp) response.getResponse(SetUserInfoExRequest.class);
                            if (rsp == null || TextUtils.isEmpty(rsp.sMsg)) {
                                ToastUtils.showError("提交失败，请重试(1)");
                            } else {
                                ToastUtils.showError("提交失败," + rsp.sMsg);
                            }
                        }
                    }
                }, new WupRequest[]{userInfoSetProto});
            }
        });
    }

    @Override
    public void onGenderSelected(EGender gender) {
        this.gender = gender;
        // Any value other than EGENDER_FEMALE is displayed as male.
        if (gender == EGender.EGENDER_FEMALE) {
            genderTv.setText("女");
        } else {
            genderTv.setText("男");
        }

        if (!genderTipShown) {
            genderTipShown = true;
            new ConfirmDialog(this).setTitle("性别选择后不可修改哦").setSingleButton(true).show();
        }

        refreshSubmitEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: result of the image picker, the last selected path becomes the avatar
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> result = data.getStringArrayListExtra("select_result");
            if (result != null && result.size() > 0) {
                // When several paths come back, the last one in the list becomes the avatar.
                String path = result.get(result.size() - 1);
                if (!TextUtils.isEmpty(path)) {
                    avatarFile = new File(path);
                    SimpleDraweeView userSdv = findView(R.id.add_user_icon_iv, SimpleDraweeView.class);
                    userSdv.setImageURI(Uri.fromFile(avatarFile));
                }
            }

            // Runs for every successful picker result, even when no usable path came back, so the
            // button state always matches the fields.
            refreshSubmitEnabled();
        }
    }

    /**
     * For example, with a gender chosen, an avatar picked and nickname "" the button is disabled;
     * typing "a" enables it.
     */
    private void refreshSubmitEnabled() {
        String nickname = nicknameEt.getText().toString();

        if (gender == null || avatarFile == null || TextUtils.isEmpty(nickname)) {
            finishTv.setEnabled(false);
        } else {
            finishTv.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // uploadTask stays null when submitProfile never got past the avatar check, hence the null
        // test.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        super.onDestroy();
    }
}
