/*
 * Shows short messages as toasts, either plain text or an icon with text, from any thread. All
 * state is static: init() must run first with the Application, and every public call funnels into
 * showTextToast or showIconToast, which run the matching Now method directly on the main thread or
 * post it to the main-thread handler otherwise. Each kind keeps one Toast that is cancelled and
 * refilled on every call, so a new message replaces the one on screen instead of queueing behind
 * it.
 */
package com.duowan.huakui.view;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.DensityUtils2;

public class ToastUtils {
    private static Application application;
    private static Handler handler;

    private static Toast toast;
    private static ImageView iconView;
    private static TextView textView;

    private static Toast textToast;

    public static void init(Application app) {
        // Only the first call takes effect; later calls with another Application are ignored.
        if (application == null) {
            application = app;
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private static void showTextToastNow(final CharSequence message, final int duration) {
        checkInitialized();
        if (textToast == null) {
            // The first call's text and duration only seed the toast; both are set again just
            // below on every call.
            textToast = Toast.makeText(application, message, duration);
        }
        // Cancelling before reuse makes the new text replace the one showing at once.
        textToast.cancel();
        textToast.setText(message);
        textToast.setDuration(duration);
        // show() is posted even on the main thread, so it runs after the current message on that
        // thread finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                textToast.show();
            }
        });
    }

    private static void showIconToastNow(final CharSequence message, final int resId, final int duration) {
        checkInitialized();
        if (toast == null) {
            toast = new Toast(application);
            View toastView = LayoutInflater.from(application).inflate(R.layout.hua_toast_layout, null);
            iconView = (ImageView) toastView.findViewById(R.id.toast_icon);
            textView = (TextView) toastView.findViewById(R.id.toast_text);
            toast.setView(toastView);
            // Centred, shifted 10 pixels down from the middle.
            toast.setGravity(Gravity.CENTER, 0, 10);
        }
        toast.cancel();
        // 7.5 dp at the sides and 15 dp top and bottom, converted and truncated to whole pixels on
        // every call.
        int paddingH = (int) DensityUtils2.dpToPx(application, 7.5f);
        int paddingV = (int) DensityUtils2.dpToPx(application, 15f);
        toast.getView().setPadding(paddingH, paddingV,paddingH, paddingV);
        iconView.setImageResource(resId);
        textView.setText(message);
        toast.setDuration(duration);
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        });
    }

    private static void showIconToast(final CharSequence message, final int resId, final int duration) {
        // Comparing the main looper's thread with the current one picks the path: a direct call on
        // the main thread, otherwise a post through handler, which exists only after init().
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showIconToastNow(message, resId, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showIconToastNow(message, resId, duration);
                }
            });
        }
    }

    private static void showTextToast(final CharSequence message, final int duration) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showTextToastNow(message, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showTextToastNow(message, duration);
                }
            });
        }
    }

    public static void showError(int resId) {
        checkInitialized();
        // The resource id is turned into text with the Application's resources before taking the
        // icon toast path.
        showError(application.getResources().getString(resId));
    }

    public static void showError(CharSequence message) {
        showIconToast(message, R.mipmap.hua_toast_error_ic, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(CharSequence message) {
        showIconToast(message, R.mipmap.hua_toast_success_ic, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message, int duration) {
        showTextToast(message, duration);
    }

    public static void showMessage(int resId) {
        checkInitialized();
        showTextToast(application.getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence message) {
        showTextToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Throws if init() has not stored the Application yet.
     */
    private static void checkInitialized() {
        if (application == null) {
            throw new RuntimeException("BoxToast未初始化");
        }
    }
}
