/*
 * Edits a role name in a dialog that also offers recently used roles as tappable chips. The
 * constructor sizes the window, pre-fills the current role and wires the buttons; show() rebuilds
 * the chips from AppPreferences.getRoles() on every call, so a role saved by an earlier confirm
 * appears next time. Tapping a chip copies its text into the field, and ok checks the text, stores
 * it with AppPreferences.addRole and only then tells the listener.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.DensityUtils2;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class RoleEditDialog {
    private RoleConfirmListener listener;

    private Dialog dialog;
    private Activity activity;
    private EditText roleEditText;
    private FlexboxLayout recentRolesLayout;
    private Button cancelButton;
    private Button okButton;

    public RoleEditDialog(Activity activity, String currentRole) {
        this.dialog = new Dialog(activity, R.style.hua_dialog);
        this.activity = activity;

        this.dialog.setContentView(R.layout.hua_role_edit_dialog_layout);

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

        dialog.getWindow().setAttributes(params);
        // Touching outside or pressing cancel closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        roleEditText = (EditText) dialog.findViewById(R.id.role_et);
        // Null or empty leaves the field blank; otherwise the cursor is placed after the last
        // character.
        if (!TextUtils.isEmpty(currentRole)) {
            roleEditText.setText(currentRole);
            roleEditText.setSelection(currentRole.length());
        }
        recentRolesLayout = (FlexboxLayout) dialog.findViewById(R.id.recent_roles_fl);

        cancelButton = (Button) dialog.findViewById(R.id.cannel_btn);
        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String role = roleEditText.getText().toString();
                // Empty input shows an error toast and keeps the dialog open; text made only of
                // spaces is not empty and passes.
                if (TextUtils.isEmpty(role)) {
                    ToastUtils.showError("角色名不能为空哟");
                    return;
                }
                // Order is close, save to the recent roles, then notify the listener if one was
                // set.
                dismiss();
                AppPreferences.addRole(role);
                if (listener != null) {
                    listener.onRoleConfirmed(role);
                }
            }
        });
    }

    public RoleEditDialog setListener(RoleConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            List<String> roles = AppPreferences.getRoles();
            // Cleared first so repeated show() calls do not add the chips twice.
            recentRolesLayout.removeAllViews();
            int paddingH = (int) DensityUtils2.dpToPx(activity, 9f);
            int marginB = (int) DensityUtils2.dpToPx(activity, 10f);
            // Integer division halves the bottom margin, so a bottom margin of 31 px gives a right
            // margin of 15 px.
            int marginR = marginB / 2;
            for (String role : roles) {
                TextView tv = new TextView(activity);
                tv.setText(role);
                // 0xffffffff is opaque white; setTextSize(12) is in sp, the default unit of that
                // method.
                tv.setTextColor(0xffffffff);
                tv.setTextSize(12);
                tv.setPadding(paddingH, 0, paddingH, 0);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.hua_btn_red_bg_selector);
                tv.setOnClickListener(tagClickListener);
                // The tag carries the role text that tagClickListener reads back.
                tv.setTag(role);
                FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, marginR, marginB);
                recentRolesLayout.addView(tv, param);
            }

            dialog.show();
        }
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            roleEditText.setText(tag);
            // The cursor moves to the end of the copied text so typing continues after it.
            roleEditText.setSelection(roleEditText.getText().toString().length());
        }
    };

    public void dismiss() {
        dialog.dismiss();
    }

    public interface RoleConfirmListener {
        void onRoleConfirmed(String role);
    }
}
