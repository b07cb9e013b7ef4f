/*
 * Lets the user pick between male and female in a small dialog and reports the choice through
 * GenderSelectListener. The constructor marks the starting gender as selected, and one shared
 * click listener on both rows moves the highlight, calls the listener at once and closes the
 * dialog after a short delay. The listener is fixed at construction and may be null, in which case
 * a pick only changes the highlight.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.EGender;
import com.duowan.huakui.R;
import com.funbox.lang.utils.ThreadUtils;

public class GenderPickerDialog {
    private Dialog dialog;
    private Activity activity;
    private TextView manView;
    private TextView womanView;
    private GenderSelectListener listener;

    public GenderPickerDialog(Activity activity, EGender gender, GenderSelectListener listener) {
        dialog = new Dialog(activity, R.style.hua_dialog);
        this.activity = activity;
        dialog.setContentView(R.layout.hua_gender_dialog_layout);
        if (gender == null) {
            // default woman
            gender = EGender.EGENDER_FEMALE;
        }
        this.listener = listener;

        Configuration config = activity.getResources().getConfiguration();
        boolean isLandscape = false;
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
        }
        DisplayMetrics dpm = new DisplayMetrics();
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        d.getMetrics(dpm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Landscape takes half the display width and portrait 75%: a 1080-pixel portrait display
        // gives 810.
        if (isLandscape) {
            params.width = (int) (dpm.widthPixels * 0.5);
        } else {
            params.width = (int) (dpm.widthPixels * 0.75);
        }
        dialog.getWindow().setAttributes(params);

        manView = (TextView) dialog.findViewById(R.id.hua_man_rbtn);
        womanView = (TextView) dialog.findViewById(R.id.hua_woman_rbtn);
        // Only EGENDER_FEMALE selects the woman row; any other value selects the man row.
        if (gender == EGender.EGENDER_FEMALE) {
            // 女
            manView.setSelected(false);
            womanView.setSelected(true);
        } else {
            // 男
            manView.setSelected(true);
            womanView.setSelected(false);
        }
        // Both rows share one listener that tells them apart by view id.
        dialog.findViewById(R.id.hua_man_rl).setOnClickListener(genderClickListener);
        dialog.findViewById(R.id.hua_woman_rl).setOnClickListener(genderClickListener);
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private View.OnClickListener genderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any view other than the woman row counts as male, so this listener belongs only on
            // these two rows.
            if (v.getId() == R.id.hua_woman_rl) {
                manView.setSelected(false);
                womanView.setSelected(true);
                if (listener != null) {
                    listener.onGenderSelected(EGender.EGENDER_FEMALE);
                }
            } else {
                manView.setSelected(true);
                womanView.setSelected(false);
                if (listener != null) {
                    listener.onGenderSelected(EGender.EGENDER_MALE);
                }
            }

            // Dismissal waits 200 ms, leaving the new highlight visible briefly; the listener has
            // already been told by then.
            ThreadUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        }
    };

    public void dismiss() {
        dialog.dismiss();
    }

    public interface GenderSelectListener {
        void onGenderSelected(EGender eGender);
    }
}
