/*
 * Bottom sheet offering report and ban actions for one user in a live room. showForUser stores the
 * target id and report type, starts loadRelation and shows the sheet; the relation reply then
 * decides whether the ban item is enabled. Report and ban each ask for confirmation in a
 * ConfirmDialog, send a network-only WupBatch request, and report the outcome with toasts. A
 * successful ban disables the ban item. Every network callback does nothing once the activity is
 * finishing.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.RelationRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.ModRelationRequest;
import com.duowan.huakui.proto.RelationRequest;
import com.duowan.huakui.proto.ReportRequest;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

public class UserManageDialog {

    private Activity activity;
    private Dialog dialog;
    private View rootView;
    private TextView reportView;
    private TextView banView;
    private TextView cancelView;
    /**
     * Target of the report, ban and relation requests. Only showForUser sets it, so those requests
     * use whichever user was shown last.
     */
    private long userId;
    /**
     * Passed unchanged into ReportRequest.
     */
    private int reportType;

    public UserManageDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.hau_bottom_in_dialog);
        dialog.setContentView(R.layout.hua_user_manage_dialog_layout);

        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Full screen width in portrait and half in landscape, anchored to the bottom; a
        // 1920-pixel-wide landscape display gives 960. Height is left as the layout sets it.
        lp.width = (int) (dm.widthPixels * (isLandscape ? 0.5 : 1));
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        rootView = dialog.findViewById(R.id.hua_popup_dialog_root);
        reportView = (TextView) dialog.findViewById(R.id.hua_popup_dialog_list_item_report_tv);
        banView = (TextView) dialog.findViewById(R.id.hua_popup_dialog_list_item_band_tv);
        cancelView = (TextView) dialog.findViewById(R.id.hua_popup_dialog_title_cancel_btn);

        reportView.setOnClickListener(itemClickListener);
        banView.setOnClickListener(itemClickListener);
        cancelView.setOnClickListener(itemClickListener);
        rootView.setOnClickListener(itemClickListener);
    }

    /**
     * Ignores the call when the activity is finishing or userId is not positive. The relation
     * request is only started here: the sheet shows immediately, and the ban item updates when the
     * reply arrives. An exception while starting the request is printed and the sheet still shows.
     */
    public void showForUser(long userId, int reportType) {
        if (!activity.isFinishing()) {
            if (userId > 0) {
                try {
                    this.userId = userId;
                    this.reportType = reportType;
                    loadRelation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private boolean loading = false;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click first dismisses the sheet. Report and ban therefore open their confirm
            // dialogs with the sheet already closed, and the cancel branch below finds it no
            // longer showing.
            dialog.dismiss();
            switch (v.getId()) {
                case R.id.hua_popup_dialog_root:
                    dismiss();
                    break;
                case R.id.hua_popup_dialog_title_cancel_btn:
                    if (dialog != null && dialog.isShowing()) {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
                case R.id.hua_popup_dialog_list_item_report_tv:
                    // Not logged in gives only an error toast; no confirm dialog opens.
                    if (LoginClient.getInstance().isLoggedIn()) {
                        report();
                    } else {
                        ToastUtils.showError("请登录后再举报");
                    }
                    break;
                case R.id.hua_popup_dialog_list_item_band_tv:
                    if (LoginClient.getInstance().isLoggedIn()) {
                        ban();
                    } else {
                        ToastUtils.showError("请登录后再禁言");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When banned, shows the given text greyed out and removes the listener so the item cannot be
     * tapped. When not banned, restores the default label, colour and listener. Enabled and
     * clickable are always set together with the listener.
     */
    private void updateBanButton(boolean banned, String banMessage) {
        if (banned) {
            banView.setText(banMessage);
            banView.setOnClickListener(null);
            banView.setTextColor(Color.parseColor("#999999"));
            banView.setEnabled(false);
            banView.setClickable(false);
        } else {
            banView.setText("禁言该用户");
            banView.setOnClickListener(itemClickListener);
            banView.setTextColor(Color.parseColor("#333333"));
            banView.setEnabled(true);
            banView.setClickable(true);
        }
    }

    private void report() {
        // This local dialog shadows the field, so the listener below dismisses the confirm dialog,
        // not the sheet.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCancelText("取消");
        dialog.setOkText("举报");
        dialog.setMessage("确定举报该用户？");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Button index 1 only closes the confirm dialog and index 0 sends the report; any
                // other index does nothing.
                if (i == 1) {
                    dialog.dismiss();
                } else if (i == 0) {
                    ReportRequest request = new ReportRequest(reportType, userId);
                    WupBatch.create(hashCode(), request).execute(CachePolicy.ONLY_NET, new WupCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            if (!activity.isFinishing()) {
                                // Outcomes are checked in order: no network, then any other
                                // transport failure, then the server's result code, where only 0
                                // counts as success.
                                ResponseCode errorCode = response.getResponseCode();
                                if (errorCode == ResponseCode.ERR_NET_NULL) {
                                    ToastUtils.showError("网络挂了，请检查网络");
                                } else if (errorCode != ResponseCode.SUCCESS) {
                                    ToastUtils.showError("举报失败（-1）");
                                } else {
                                    int rc = response.getResultCode(ReportRequest.class);
                                    if (rc != 0) {
                                        ToastUtils.showError("举报失败");
                                    } else {
                                        ToastUtils.showSuccess("举报成功！");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private void ban() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCancelText("取消");
        dialog.setOkText("禁言");
        dialog.setMessage("禁言后无法解除，确认禁言？");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 1) {
                    dialog.dismiss();
                } else if (i == 0) {
                    // Sends the EOP_SHUTUP relation operation for the stored userId, with the same
                    // index handling and outcome checks as report.
                    ModRelationRequest request = new ModRelationRequest(ERelationOpType.EOP_SHUTUP, userId);
                    WupBatch.create(hashCode(), request).execute(CachePolicy.ONLY_NET, new WupCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            if (!activity.isFinishing()) {
                                ResponseCode errorCode = response.getResponseCode();
                                if (errorCode == ResponseCode.ERR_NET_NULL) {
                                    ToastUtils.showError("网络挂了，请检查网络");
                                } else if (errorCode != ResponseCode.SUCCESS) {
                                    ToastUtils.showError("禁言失败（-1）");
                                } else {
                                    int rc = response.getResultCode(ModRelationRequest.class);
                                    if (rc != 0) {
                                        ToastUtils.showError("禁言失败");
                                    } else {
                                        ToastUtils.showSuccess("禁言成功！");
                                        // After a successful ban the item is disabled at once,
                                        // without waiting for another relation query.
                                        updateBanButton(true, "该用户已经被禁言");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Relation values 0x10 and 0x20 both disable the ban item, with different wording. Any other
     * value, or a null result, re-enables it.
     */
    public void loadRelation() {
        // Failures only show a toast and leave the ban item in whatever state it last had.
        RelationRequest request = new RelationRequest(userId);
        WupBatch.create(hashCode(), request).execute(CachePolicy.ONLY_NET, new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (!activity.isFinishing()) {
                    ResponseCode errorCode = response.getResponseCode();
                    if (errorCode == ResponseCode.ERR_NET_NULL) {
                        ToastUtils.showError("网络挂了，请检查网络");
                    } else if (errorCode != ResponseCode.SUCCESS) {
                        ToastUtils.showError("获取关系失败（-1）");
                    } else {
                        int rc = response.getResultCode(RelationRequest.class);
                        if (rc != 0) {
                            ToastUtils.showError("获取关系失败");
                        } else {
                            RelationRsp relationRsp = (RelationRsp) response.getResponse(RelationRequest.class);
                            if (relationRsp != null) {
                                if (relationRsp.lRelation == 0x10) {
                                    updateBanButton(true, "该用户已经禁言");
                                } else if (relationRsp.lRelation == 0x20) {
                                    updateBanButton(true, "该用户已经被禁言");
                                } else {
                                    updateBanButton(false, null);
                                }
                            } else {
                                updateBanButton(false, null);
                            }
                        }
                    }
                }
            }
        });
    }
}
