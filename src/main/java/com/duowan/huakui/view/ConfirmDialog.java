/*
 * Builds a confirm dialog from a fixed layout whose title and message start hidden and are
 * revealed by the chained setters, each of which returns the same instance so calls can be strung
 * together before show(). The window width is set once in the constructor from the screen width
 * and orientation. Both buttons dismiss the dialog first and then report to the single stored
 * DialogInterface.OnClickListener, passing 0 for ok and 1 for cancel; the listener is read at
 * click time, so any listener set before the click is the one that fires.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.huakui.R;

public class ConfirmDialog {
    private Dialog dialog;
    private Activity activity;
    private TextView messageView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private DialogInterface.OnClickListener clickListener;
    private View dividerView;

    public ConfirmDialog(Activity activity) {
        this.dialog = new Dialog(activity, R.style.hua_dialog);
        this.activity = activity;

        this.dialog.setContentView(R.layout.hua_alert_dialog_layout);

        Configuration config = activity.getResources().getConfiguration();
        boolean isLandscape = false;
        // Any orientation other than landscape, including undefined or square, leaves isLandscape
        // false and so takes the portrait width.
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
        }

        dividerView = dialog.findViewById(R.id.box_alert_dialog_divider1_v);

        DisplayMetrics dpm = new DisplayMetrics();
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        d.getMetrics(dpm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Width is a share of the display width truncated to int: a 1920-pixel landscape display
        // gives 960, a 1080-pixel portrait one gives 864.
        if (isLandscape) {
            params.width = (int) (dpm.widthPixels * 0.5);
        } else {
            params.width = (int) (dpm.widthPixels * 0.8);
        }

        dialog.getWindow().setAttributes(params);
        titleView = (TextView) dialog.findViewById(R.id.box_alert_dialog_title_tv);
        messageView = (TextView) dialog.findViewById(R.id.box_alert_dialog_message_tv);
        // LinkMovementMethod lets link spans inside the message be tapped.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both text views stay GONE until a setter supplies text, so an unset title or message
        // takes no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        cancelButton = (Button) dialog.findViewById(R.id.box_alert_dialog_cannel_btn);
        okButton = (Button) dialog.findViewById(R.id.box_alert_dialog_ok_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the listener sees it already
                // dismissed; which value 1 marks cancel.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 1);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which value 0 marks ok; with no listener set the click only closes the dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 0);
                }
            }
        });
    }

    public ConfirmDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        // Null or empty text is ignored and leaves the message hidden, unlike the resource-id
        // overload below, which always shows the view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setOkText(CharSequence okText) {
        okButton.setText(okText);
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public ConfirmDialog setTitle(int titleResid) {
        titleView.setText(titleResid);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(int messageResid) {
        messageView.setText(messageResid);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * true hides the cancel button and its divider so the ok button stands alone; false shows both
     * again.
     */
    public ConfirmDialog setSingleButton(boolean isSingle) {
        if (isSingle) {
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.hua_dialog_bottom_btn_bg_selector);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.hua_dialog_bottom_btn_bg_selector);
        }
        return this;
    }

    public void show() {
        // Nothing is shown once the activity is finishing; the call then does nothing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
