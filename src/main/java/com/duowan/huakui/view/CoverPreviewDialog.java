/*
 * Shows a preview card of a cover image with its role, nickname and title, heavily dimming the
 * screen behind it. The constructor sizes the window and wires dismissal; showPreview is the entry
 * point that checks all four inputs, fills the views and only then calls show(). Touching outside
 * the window or anywhere on the root layout closes it.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CoverPreviewDialog {
    private Dialog dialog;
    private Activity activity;

    private SimpleDraweeView coverView;
    private TextView roleView;
    private TextView nicknameView;
    private TextView titleView;

    public CoverPreviewDialog(Activity activity) {
        this.dialog = new Dialog(activity, R.style.hua_dialog);
        this.activity = activity;

        this.dialog.setContentView(R.layout.hua_cover_preview_dialog_layout);

        Configuration config = activity.getResources().getConfiguration();
        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        DisplayMetrics dpm = new DisplayMetrics();
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        d.getMetrics(dpm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Landscape takes half the display width and portrait 80%, truncated to int: 1080 pixels
        // in portrait gives 864.
        if (isLandscape) {
            params.width = (int) (dpm.widthPixels * 0.5);
        } else {
            params.width = (int) (dpm.widthPixels * 0.8);
        }
        // dimAmount runs from 0 for no dimming to 1 for fully dark; 0.85 leaves the activity
        // behind barely visible.
        params.dimAmount = 0.85f;

        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);

        coverView = (SimpleDraweeView) dialog.findViewById(R.id.cover_sdv);
        roleView = (TextView) dialog.findViewById(R.id.role_tv);
        nicknameView = (TextView) dialog.findViewById(R.id.nickname_tv);
        titleView = (TextView) dialog.findViewById(R.id.title_tv);

        // A click anywhere on the root layout closes the preview, so the card itself is a close
        // target as well as the area outside.
        dialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showPreview(Uri coverUri, String role, String nickname, String title) {
        // Checks run in the order cover, role, nickname, title; the first failure shows an error
        // toast and returns, so at most one toast appears and nothing is shown. Empty strings fail
        // the same as null.
        if (coverUri == null) {
            ToastUtils.showError("封面不能为空哟");
            return;
        }
        if (TextUtils.isEmpty(role)) {
            ToastUtils.showError("角色名不能为空哟");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showError("昵称不能为空哟");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showError("标题不能为空哟");
            return;
        }

        coverView.setImageURI(coverUri);
        roleView.setText(role);
        nicknameView.setText(nickname);
        titleView.setText(title);

        // show() still skips a finishing activity, so valid input can end up not displayed.
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
