/*
 * Loads the signed-in user's profile into an edit form, checks the edits and sends them back.
 * prepare reads the current uid, and initData fetches the profile into userBase and fills the
 * views. save runs only after that response has arrived, checks the required fields, and uploads a
 * newly picked avatar before calling submitProfile. submitProfile sends a fresh UserBase holding
 * the edited fields and copies the same values into userBase, which is stored locally and
 * announced on EventBus once the server accepts the change. Gender can be chosen only when the
 * loaded profile has none.
 */
package com.duowan.huakui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.EGender;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserInfoSetRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ImageUploadResult;
import com.duowan.huakui.event.EmptyEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.GetUserInfoRequest;
import com.duowan.huakui.proto.SetUserInfoExRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.ImageUploadUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.GenderPickerDialog;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.utils.TaskUtils;
import com.funbox.lang.utils.ThreadUtils;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener, GenderPickerDialog.GenderSelectListener {
    private RelativeLayout iconLayout;
    private SimpleDraweeView iconView;
    private EditText nicknameEdit;
    private TextView uidText;
    private TextView genderText;
    private EditText roleEdit;
    private EditText remarkEdit;
    /**
     * Current uid taken from preferences; -1 means no signed-in user, which makes prepare return
     * false.
     */
    private long userId;
    /**
     * Kept so onDestroy can cancel an avatar upload that is still running when the activity goes
     * away.
     */
    private ImageUploadUtils.ImageUploadTask uploadTask;
    /**
     * Server copy of the profile; stays null until the initData response arrives, and save returns
     * early while it is null. submitProfile writes the edited values into it so the saved local
     * profile matches what was sent.
     */
    private UserBase userBase;
    /**
     * Set from the picker result; when non-null, save uploads this file before submitting.
     */
    private File avatarFile;//本地图片路径
    /**
     * Filled only after an upload returns a non-empty 120 URL; while null, submitProfile leaves
     * the icon field alone.
     */
    private String avatarUrl;//修改的头像URL
    /**
     * Null until the picker dialog reports a choice; only then does submitProfile send iGender.
     */
    private EGender gender;
    /**
     * True when the loaded iGender is neither 1 nor 2; tapping the gender row opens the picker
     * only in that case.
     */
    private boolean genderUnset = false;
    /**
     * Ensures the warning that gender cannot be changed later is shown at most once per activity
     * instance.
     */
    private boolean genderTipShown = false;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_edit_user_profile_activity);
        actionBar.setTitle("个人资料");
        // onClick recognises this button by comparing the clicked view with
        // actionBar.getRightView(), not by an id.
        actionBar.addTextButton("保存", this);
        ((TextView)actionBar.getRightView()).setTextColor(0xFFEE4D4D);
        iconLayout = (RelativeLayout) findView(R.id.icon_rl);
        iconView = (SimpleDraweeView)findView(R.id.icon_sdv);
        nicknameEdit = (EditText) findView(R.id.nickname_et);
        uidText = (TextView) findView(R.id.uid_tv);
        genderText = (TextView) findView(R.id.gender_tv);
        roleEdit = (EditText) findView(R.id.role_et);
        remarkEdit = (EditText) findView(R.id.remark_et);
        userId = AppPreferences.getCurrentUid();
        return userId != -1L;
    }

    @Override
    public void initViews() {
        iconLayout.setOnClickListener(this);
        genderText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        GetUserInfoRequest request = new GetUserInfoRequest(userId);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                UserProfile profile = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                if (profile != null && profile.tUserBase != null) {
                    userBase = profile.tUserBase;
                    iconView.setImageURI(Uri.parse(userBase.sIconUrl));
                    nicknameEdit.setText(CharSequenceUtils.isEmpty(userBase.sNickName) ? "" : userBase.sNickName);
                    // Attached after setText so that later focus changes move the cursor to the
                    // end of the loaded text.
                    nicknameEdit.setOnFocusChangeListener(focusListener);
                    uidText.setText(userBase.hkNum + "");
                    // The known gender is shown as a hint with the text cleared, so a value picked
                    // later replaces it; iGender 2 maps to female, 1 to male, and any other value
                    // marks it as unset.
                    genderText.setText("");
                    if(userBase.iGender == 2) {
                        genderText.setHint("女");
                    } else if(userBase.iGender == 1) {
                        genderText.setHint("男");
                    } else {
                        genderUnset = true;
                    }
                    //角色
                    if (userBase.iType == 2) {
                        roleEdit.setText(CharSequenceUtils.isEmpty(userBase.sRole) ? "" : userBase.sRole);
                    } else {
                        // Users whose iType is not 2 get the role row and its divider hidden; save
                        // tests iType as well, so it does not require a role from them.
                        findView(R.id.role_ll).setVisibility(View.GONE);
                        findView(R.id.role_line_v).setVisibility(View.GONE);
                    }
                    roleEdit.setOnFocusChangeListener(focusListener);
                    //备注
                    remarkEdit.setText(CharSequenceUtils.isEmpty(userBase.sRemark) ? "" : userBase.sRemark);
                    remarkEdit.setOnFocusChangeListener(focusListener);
                }
            }
        }, CachePolicy.CACHE_NET, request);
    }

    @Override
    public void onClick(View view) {
        if (view == actionBar.getRightView()) {
            save();
        } else {
            switch (view.getId()) {
                case R.id.icon_rl:
                    SchemeRouter.pickImage(this, true);
                    break;
                case R.id.gender_tv:
                    if (genderUnset) {
                        GenderPickerDialog dialog = new GenderPickerDialog(this, gender, this);
                        dialog.show();
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onGenderSelected(EGender gender) {
        this.gender = gender;
        if (gender == EGender.EGENDER_FEMALE) {
            genderText.setText("女");
        } else {
            genderText.setText("男");
        }
        if (!genderTipShown) {
            genderTipShown = true;
            new ConfirmDialog(this).setTitle("性别选择后不可修改哦").setSingleButton(true).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> images = data.getStringArrayListExtra("select_result");
            if (images != null && images.size() > 0) {
                avatarFile = new File(images.get(images.size() - 1));
                iconView.setImageURI(Uri.fromFile(avatarFile));
            }
        }
    }

    /**
     * Checks run in order: the trimmed nickname must be non-empty, then the trimmed role if iType
     * is 2. The loading dialog shown here is hidden either on an upload failure or in
     * submitProfile's callback.
     */
    private void save() {
        if (userBase == null) {
            return;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            ToastUtils.showError("昵称不能为空");
        } else if (userBase.iType == 2 && TextUtils.isEmpty(roleEdit.getText().toString().trim())) {
            ToastUtils.showError("角色不能为空");
        } else {
            showLoading("保存资料中...");
            if (avatarFile != null) {
                uploadTask = ImageUploadUtils.createUploadTask(avatarFile);
                uploadTask.upload(new TaskUtils.Callback<ImageUploadResult>() {
                    @Override
                    public void onResult(ImageUploadResult result) {
                        // An empty 120 URL counts as a failed upload: the loading dialog is hidden
                        // and nothing is submitted, so the user can press save again.
                        String url = result.get120Url();
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.showError("上传头失败，请重试");
                            hideLoading();
                        } else {
                            avatarUrl = url;
                            submitProfile();
                        }
                    }
                });
            } else {
                submitProfile();
            }
        }
    }

    private void submitProfile() {
        // This local UserId shadows the field; this.userId is still the long uid.
        UserId userId = LoginClient.getInstance().buildUserId(this.userId);
        // base carries only the values to send, while userBase gets the same values for local
        // storage. Nickname and role are sent untrimmed; the remark is trimmed.
        UserBase base = new UserBase();
        base.uid = this.userId;
        userBase.uid = this.userId;
        base.sNickName = nicknameEdit.getText().toString();
        userBase.sNickName = nicknameEdit.getText().toString();
        base.sRole = roleEdit.getText().toString();
        userBase.sRole = roleEdit.getText().toString();
        // Avatar and gender are set only when changed in this session; otherwise base keeps the
        // defaults of a new UserBase.
        if (avatarUrl != null) {
            base.sIconUrl = avatarUrl;
            userBase.sIconUrl = avatarUrl;
        }
        base.sRemark = remarkEdit.getText().toString().trim();
        userBase.sRemark = base.sRemark;
        if(gender != null) {
            base.iGender = gender.value();
            userBase.iGender = gender.value();
        }
        UserProfile profile = new UserProfile();
        profile.tUserBase = base;
        SetUserInfoExRequest request = new SetUserInfoExRequest(userId, profile);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Success needs both result code 0 and a non-null rsp. The server message is
                // preferred over the default text in both outcomes. On failure the activity stays
                // open for another try.
                int code = response.getResultCode(SetUserInfoExRequest.class);
                UserInfoSetRsp rsp = (UserInfoSetRsp) response.getResponse(SetUserInfoExRequest.class);
                hideLoading();
                if (code == 0 && rsp != null) {
                    UserProfile profile = new UserProfile();
                    profile.tUserBase = userBase;
                    // Stores the updated userBase and posts EmptyEvent before finish so listeners
                    // can reload it.
                    AppPreferences.saveUserProfile(profile);
                    EventBus.getDefault().post(new EmptyEvent());
                    ToastUtils.showSuccess(TextUtils.isEmpty(rsp.sMsg) ? "已保存" : rsp.sMsg);
                    finish();
                } else {
                    ToastUtils.showError("保存失败，" + ((rsp != null && !TextUtils.isEmpty(rsp.sMsg)) ? rsp.sMsg : "请重试(1)"));
                }
            }
        }, request);
    }

    @Override
    protected void onDestroy() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        super.onDestroy();
    }

    // Moves the cursor to the end of the text once the field's focus changes
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            // The selection is applied in a later message on the handler rather than inside the
            // focus callback. The cast holds because the listener is attached only to the
            // nickname, role and remark EditTexts.
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    EditText et = (EditText) view;
                    et.setSelection(et.getText().toString().length());
                }
            });
        }
    };
}
