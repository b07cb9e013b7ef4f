/*
 * Shows a user's card in a bottom-anchored dialog with their profile, live statistics, a follow
 * button and a report or manage button. showWithProfile binds a profile the caller already has
 * and, unless in compact mode, fetches live stats. showByUid fetches profile and stats together in
 * one batch. Both entry points then set up the report button, start a separate relation request
 * and show the dialog at once, so the views fill in as responses arrive. The click handler uses
 * the shared targetUid, sourceType and userBase. It does nothing beyond dismissing until
 * bindProfile has set userBase.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.LiveStatRsp;
import com.duowan.huakui.HZLIVE.ModRelationRsp;
import com.duowan.huakui.HZLIVE.RelationRsp;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.GetUserInfoRequest;
import com.duowan.huakui.proto.LiveStatRequest;
import com.duowan.huakui.proto.ModRelationRequest;
import com.duowan.huakui.proto.RelationRequest;
import com.duowan.huakui.proto.ReportRequest;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

/**
 * 显示用户资料的弹窗
 */
public class UserInfoDialog {
    // 本地全局变量
    private Activity activity;
    /**
     * Created once in the constructor and reused by every later show call, so views keep what an
     * earlier showing bound until new data replaces them.
     */
    private Dialog dialog;
    /**
     * Hides the live info block and fans count and skips loadLiveStat in showWithProfile;
     * showByUid still requests stats through loadProfileAndStats.
     */
    private boolean compactMode = false;
    /**
     * When true, the report button opens a UserManageDialog instead of the report confirmation.
     */
    private boolean manageMode = false;
    // 对话框里的控件
    private ImageView iconView;
    private TextView nicknameView;
    private TextView roleView;
    private TextView descView;
    private TextView uidView;
    private ImageView closeView;
    private View liveInfoLayout;
    private TextView liveCountView;
    private TextView viewerCountView;
    private TextView favorCountView;
    private TextView huabiCountView;
    private TextView reportView;
    private View relationInfoView;
    private TextView relationOpView;
    private TextView fansCountView;
    private View dividerView;
    /**
     * Passed unchanged to ReportRequest and UserManageDialog.
     */
    private int sourceType;
    /**
     * Set by each show call before any request starts; comparing it with the logged-in uid decides
     * whether the report button is hidden.
     */
    private long targetUid;
    /**
     * Assigned only in bindProfile, so it stays null until a profile is bound. The click handler
     * checks it, and updateRelationState changes its iFansNum in place.
     */
    private UserBase userBase;

    /**
     * 构造方法
     *
     * @param activity    活动
     * @param yOffset     Y轴偏移
     * @param compactMode 是否紧凑模式，true 表示紧凑模式，不显示直播以及关注人数信息
     */
    public UserInfoDialog(Activity activity, int yOffset, boolean compactMode) {
        // Delegates with manageMode false, so the button acts as a report button.
        this(activity, yOffset, compactMode, false);
    }

    /**
     * 构造方法
     *
     * @param activity    活动
     * @param yOffset     Y轴偏移
     * @param compactMode 是否紧凑模式，true 表示紧凑模式，不显示直播以及关注人数信息
     * @param manageMode  是否管理模式，true 表示举报按钮改为管理按钮
     */
    public UserInfoDialog(Activity activity, int yOffset, boolean compactMode, boolean manageMode) {
        // The content view must be set before any findViewById call below, or those lookups would
        // find nothing.
        this.dialog = new Dialog(activity, R.style.hua_dialog);
        this.activity = activity;
        this.dialog.setContentView(R.layout.hua_user_dialog_layout);
        final DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With bottom gravity, y is measured up from the bottom edge, so yOffset lifts the card
        // that many pixels above the bottom of the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = yOffset;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);

        // 初始化控件
        iconView = (ImageView) dialog.findViewById(R.id.dialog_user_icon_sdv);
        nicknameView = (TextView) dialog.findViewById(R.id.dialog_nickname_tv);
        roleView = (TextView) dialog.findViewById(R.id.dialog_role_tv);
        descView = (TextView) dialog.findViewById(R.id.dialog_desc_tv);
        uidView = (TextView) dialog.findViewById(R.id.dialog_uid_tv);
        closeView = (ImageView) dialog.findViewById(R.id.dialog_user_close_tv);
        liveInfoLayout = dialog.findViewById(R.id.dialog_live_info_ll);
        liveCountView = (TextView) dialog.findViewById(R.id.dialog_live_count_tv);
        viewerCountView = (TextView) dialog.findViewById(R.id.dialog_viewer_count_tv);
        favorCountView = (TextView) dialog.findViewById(R.id.dialog_favor_count_tv);
        huabiCountView = (TextView) dialog.findViewById(R.id.dialog_huabi_count_tv);
        reportView = (TextView) dialog.findViewById(R.id.dialog_user_report_tv);
        relationInfoView = dialog.findViewById(R.id.dialog_relation_info);
        relationOpView = (TextView) dialog.findViewById(R.id.dialog_relation_op_tv);
        fansCountView = (TextView) dialog.findViewById(R.id.dialog_fans_count_tv);

        this.compactMode = compactMode;
        this.manageMode = manageMode;

        // GONE removes the views from layout entirely; INVISIBLE keeps the fans count's space
        // until bindProfile decides whether to show it.
        if (compactMode) {
            liveInfoLayout.setVisibility(View.GONE);
            fansCountView.setVisibility(View.GONE);
        } else {
            fansCountView.setVisibility(View.INVISIBLE);
        }
        dividerView = dialog.findViewById(R.id.dialog_divider_v);
        // Kept invisible but still taking space until loadRelationState gets a relation and makes
        // it visible.
        relationOpView.setVisibility(View.INVISIBLE);

        // 设置响应事件
        closeView.setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        relationOpView.setOnClickListener(clickListener);
    }

    /**
     * 切换跟随账号的关注状态
     */
    private void toggleFollow(View view) {
        final String tip;
        ModRelationRequest modRelationReq;
        if (RelationRequest.isOdd((Long) view.getTag())) {
            tip = "";
            modRelationReq = new ModRelationRequest(ERelationOpType.EOP_CANCEL_FOLLOW, targetUid);
        } else {
            tip = "";
            modRelationReq = new ModRelationRequest(ERelationOpType.EOP_FOLLOW, targetUid);
        }

        // 显示进度对话框
        final BaseActivity baseActivity = (BaseActivity) this.activity;
        baseActivity.showLoading(tip + "");
        // 在后台进行关注或者取消操作
        baseActivity.request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                baseActivity.hideLoading();
                ModRelationRsp modRelationRsp = (ModRelationRsp) response.getResponse(ModRelationRequest.class);
                if (modRelationRsp == null) {
                    ToastUtils.showError(tip + "");
                } else {
                    if (modRelationRsp != null) {
                        updateRelationState(modRelationRsp.lRelation);
                    }
                    ToastUtils.showSuccess("" + tip);
                }
            }
        }, modRelationReq);
    }

    /**
     * 根据新的关注关系刷新关注按钮的显示效果，并且更新关注人数视图
     *
     * @param lRelation 新的关注关系
     */
    private void updateRelationState(long lRelation) {
        // Storing the new value as the tag makes the next toggle choose the opposite operation.
        // The fans count moves by one with the new state: with iFansNum 10, a relation for which
        // isOdd is true displays and stores 11, otherwise 9.
        relationOpView.setTag(lRelation);
        if (RelationRequest.isOdd(lRelation)) {
            relationOpView.setText("");
            relationOpView.setSelected(true);
            // 刷新粉丝人数
            fansCountView.setText(String.format("", ++userBase.iFansNum));
        } else {
            relationOpView.setText("");
            relationOpView.setSelected(false);
            fansCountView.setText(String.format("", --userBase.iFansNum));
        }
    }

    /**
     * A null activity fails the instanceof test, so the else branch also covers null. BaseActivity
     * instances are judged by their own isDestroyed instead of isFinishing.
     */
    private boolean isActivityInvalid() {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isDestroyed();
        } else {
            return activity == null || activity.isFinishing();
        }
    }

    /**
     * 显示用户资料弹窗
     *
     * @param profile    用户简单资料
     * @param sourceType 举报来源
     */
    public void showWithProfile(UserProfile profile, int sourceType) {
        // Returns without showing anything when the activity is gone or the profile has no
        // tUserBase, because bindProfile and the uid both need that object.
        if (isActivityInvalid() || profile == null || profile.tUserBase == null) {
            return;
        }
        // An exception while binding or starting the stats request is only printed, so the report
        // button, the relation request and the dialog still follow.
        try {
            targetUid = profile.tUserBase.uid;
            this.sourceType = sourceType;
            bindProfile(profile);
            if (!compactMode) {
                loadLiveStat(profile.tUserBase.uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after targetUid has been set above, because it compares that uid with the logged-in
        // user.
        updateReportButton();

        // 加载人际关系。人际关系的检测与用户资料的检测分开，因为检测人际关系出现延迟的话也可以容许
        loadRelationState(targetUid);

        // 显示用户资料弹窗
        dialog.show();
    }

    /**
     * 根据 uid 显示相应的用户资料弹窗
     *
     * @param uid        用户 id
     * @param sourceType 举报来源
     */
    public void showByUid(long uid, int sourceType) {
        // Non-positive uids are rejected before any field changes, so the previous target stays in
        // place.
        if (isActivityInvalid() || uid <= 0) {
            return;
        }

        try {
            targetUid = uid;
            this.sourceType = sourceType;
            // 加载用户基本资料
            loadProfileAndStats(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateReportButton();

        // 加载人际关系。人际关系的检测与用户资料的检测分开，因为检测人际关系出现延迟的话也可以容许
        loadRelationState(uid);

        // 显示用户资料弹窗
        dialog.show();
    }

    /**
     * Viewing one's own uid removes the follow button with GONE. Otherwise a RelationRequest keyed
     * by the activity's hash code runs, and a null result hides both the relation block and the
     * divider instead of leaving a button with no tag.
     */
    private void loadRelationState(long uid) {
        if (LoginClient.getInstance().getUid() == uid) {
            // 不显示这人跟我的关系
            relationOpView.setVisibility(View.GONE);
        } else {
            WupBatch.create(activity.hashCode(), new RelationRequest(uid)).execute(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    RelationRsp relationRsp = (RelationRsp) response.getResponse(RelationRequest.class);
                    if (relationRsp == null) {
                        relationInfoView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        relationOpView.setVisibility(View.VISIBLE);
                        relationOpView.setTag(relationRsp.lRelation);

                        if (RelationRequest.isOdd(relationRsp.lRelation)) {
                            relationOpView.setText("");
                            relationOpView.setSelected(true);
                        } else {
                            relationOpView.setText("");
                            relationOpView.setSelected(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新举报按钮的显示状态
     */
    private void updateReportButton() {
        // Viewing oneself removes the button; otherwise manageMode picks the manage icon or the
        // report icon.
        if (targetUid == LoginClient.getInstance().getUid()) {
            reportView.setVisibility(View.GONE);
        } else {
            if (manageMode) {
                reportView.setText("");
                reportView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.hua_live_dialog_manage_ic, 0, 0, 0);
            } else {
                reportView.setText("");
                reportView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.hua_live_dialog_report_ic, 0, 0, 0);
            }
        }
    }

    /**
     * 绑定用户信息
     *
     * @param profile 用户信息
     */
    private void bindProfile(UserProfile profile) {
        // 更新用户信息
        userBase = profile.tUserBase;
        // The icon URL is loaded only when the layout supplies a SimpleDraweeView; a plain
        // ImageView keeps whatever image it has.
        if (iconView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iconView).setImageURI(Uri.parse(userBase.sIconUrl));
        }
        if (CharSequenceUtils.isEmpty(userBase.sRole)) {
            roleView.setVisibility(View.GONE);
            roleView.setText("");
        } else {
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(userBase.sRole);
        }
        if (CharSequenceUtils.isEmpty(userBase.sNickName)) {
            nicknameView.setText("");
        } else {
            nicknameView.setText(userBase.sNickName);
        }
        // Only a positive hkNum is displayed; zero or negative shows the placeholder text instead.
        if (userBase.hkNum <= 0) {
            uidView.setText("");
        } else {
            uidView.setText("" + userBase.hkNum);
        }
        // Gender 2 gets the woman icon and 1 the man icon; any other value leaves the nickname's
        // drawable as it was.
        if (userBase.iGender == 2) {
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.hua_gender_woman_ic, 0);
        } else if (userBase.iGender == 1) {
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.hua_gender_man_ic, 0);
        }
        if (CharSequenceUtils.isEmpty(userBase.sRemark)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(userBase.sRemark);
        }
        // A count of zero or less hides the fans view. The divider is hidden as well only on one's
        // own card, where loadRelationState also removes the follow button.
        if (userBase.iFansNum <= 0) {
            fansCountView.setVisibility(View.GONE);
            if (LoginClient.getInstance().getUid() == targetUid) {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            fansCountView.setVisibility(View.VISIBLE);
            fansCountView.setText(String.format("", userBase.iFansNum));
        }
    }

    /**
     * 更新直播信息
     *
     * @param stat 直播信息
     */
    private void bindLiveStat(LiveStatRsp stat) {
        // Each of the four counters goes through CommonUtils.formatCount before display.
        liveCountView.setText(CommonUtils.formatCount(stat.iLiveCount));
        viewerCountView.setText(CommonUtils.formatCount(stat.iOnlineTotal));
        favorCountView.setText(CommonUtils.formatCount(stat.iFavorTotal));
        huabiCountView.setText(CommonUtils.formatCount(stat.iHBTotal));
    }

    /**
     * 加载某人的用户资料和直播统计信息
     *
     * @param uid 用户 uid
     */
    public void loadProfileAndStats(long uid) {
        // Both requests go in one network-only batch keyed by this dialog's hash code. A missing
        // network or any non-success transport code shows one error toast and binds nothing. After
        // that each part is checked on its own, so the profile can still bind when the stats fail,
        // and the reverse. Responses arriving after the activity starts finishing are ignored.
        final GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(uid);
        final LiveStatRequest liveStatRequest = new LiveStatRequest(uid);
        WupBatch.create(this.hashCode(), getUserInfoRequest, liveStatRequest)
                .execute(CachePolicy.ONLY_NET, new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        if (!activity.isFinishing()) {
                            ResponseCode responseCode = response.getResponseCode();
                            if (responseCode == ResponseCode.ERR_NET_NULL) {
                                ToastUtils.showError("");
                                return;
                            }
                            if (responseCode != ResponseCode.SUCCESS) {
                                ToastUtils.showError("");
                                return;
                            }
                            int userInfoErrorCode = response.getResultCode(GetUserInfoRequest.class);
                            UserProfile profile = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                            if (userInfoErrorCode != 0 || profile == null) {
                                ToastUtils.showError("");
                            } else {
                                bindProfile(profile);
                            }

                            int liveStatErrorCode = response.getResultCode(LiveStatRequest.class);
                            LiveStatRsp liveStat = (LiveStatRsp) response.getResponse(LiveStatRequest.class);
                            if (liveStatErrorCode != 0 || liveStat == null) {
                                ToastUtils.showError("");
                            } else {
                                bindLiveStat(liveStat);
                            }
                        }
                    }
                });
    }

    /**
     * 加载某人的直播统计信息
     *
     * @param uid 用户 uid
     */
    public void loadLiveStat(long uid) {
        // Same checks as loadProfileAndStats but for stats alone, and this batch is keyed by the
        // activity's hash code instead of the dialog's.
        final LiveStatRequest liveStatRequest = new LiveStatRequest(uid);
        WupBatch.create(activity.hashCode(), liveStatRequest)
                .execute(CachePolicy.ONLY_NET, new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        if (!activity.isFinishing()) {
                            ResponseCode responseCode = response.getResponseCode();
                            if (responseCode == ResponseCode.ERR_NET_NULL) {
                                ToastUtils.showError("");
                                return;
                            }
                            if (responseCode != ResponseCode.SUCCESS) {
                                ToastUtils.showError("");
                                return;
                            }

                            int liveStatErrorCode = response.getResultCode(LiveStatRequest.class);
                            LiveStatRsp liveStat = (LiveStatRsp) response.getResponse(LiveStatRequest.class);
                            if (liveStatErrorCode != 0 || liveStat == null) {
                                ToastUtils.showError("");
                            } else {
                                bindLiveStat(liveStat);
                            }
                        }
                    }
                });
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog() {
        // which 1 only dismisses the confirmation. which 0 sends a network-only ReportRequest with
        // the current sourceType and targetUid, and a result code of 0 counts as success.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCancelText("");
        confirmDialog.setOkText("");
        confirmDialog.setMessage("");
        confirmDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    confirmDialog.dismiss();
                } else if (which == 0) {
                    final ReportRequest request = new ReportRequest(sourceType, targetUid);
                    WupBatch.create(activity.hashCode(), request)
                            .execute(CachePolicy.ONLY_NET, new WupCallback() {
                                @Override
                                public void onResponse(WupResponse response) {
                                    if (!activity.isFinishing()) {
                                        ResponseCode responseCode = response.getResponseCode();
                                        if (responseCode == ResponseCode.ERR_NET_NULL) {
                                            ToastUtils.showError("");
                                            return;
                                        }
                                        if (responseCode != ResponseCode.SUCCESS) {
                                            ToastUtils.showError("");
                                            return;
                                        }
                                        int errorCode = response.getResultCode(ReportRequest.class);
                                        if (errorCode != 0) {
                                            ToastUtils.showError("");
                                        } else {
                                            ToastUtils.showSuccess("");
                                        }
                                    }
                                }
                            });
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Every button except the follow button dismisses the card first, so following keeps it open.
     * Nothing more happens until userBase is bound. Each manage click builds a new
     * UserManageDialog, and reporting requires a logged-in user.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.dialog_relation_op_tv != v.getId()) {
                dialog.dismiss();
            }
            if (userBase == null) {
                // 用户资料还没有加载的话，不接受操作
                return;
            }
            switch (v.getId()) {
                case R.id.dialog_user_close_tv: // 点击关闭窗口
                    if (dialog != null && dialog.isShowing() && !isActivityInvalid()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.dialog_user_report_tv: // 举报或管理
                    if (manageMode) {
                        UserManageDialog manageDialog = new UserManageDialog(activity);
                        manageDialog.showForUser(targetUid, sourceType);
                    } else {
                        // 登录后才能举报
                        if (LoginClient.getInstance().isLoggedIn()) {
                            showReportDialog();
                        } else {
                            ToastUtils.showError("");
                        }
                    }
                    break;
                case R.id.dialog_relation_op_tv: // 关注或者取消关注
                    toggleFollow(v);
                    break;
                default:
                    break;
            }
        }
    };
}
