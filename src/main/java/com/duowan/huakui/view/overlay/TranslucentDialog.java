/*
 * A dialog that sets a translucent status bar on KitKat and later and registers itself as its own
 * dismiss listener. The overridden setOnDismissListener only stores the caller's listener, and
 * onDismiss forwards to it, so one listener can be swapped without re-registering.
 */
package com.duowan.huakui.view.overlay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.duowan.huakui.R;

class TranslucentDialog extends Dialog implements DialogInterface.OnDismissListener {
	private Activity activity;
	private DialogInterface.OnDismissListener dismissListener;

	public TranslucentDialog(Activity context) {
		this(context, R.style.base_dialog);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public TranslucentDialog(Activity context, int theme) {
		super(context, theme);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams winParams = getWindow().getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		this.activity = context;
		// Calls the superclass setter because this class's override only stores the field.
		super.setOnDismissListener(this);
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}
}
