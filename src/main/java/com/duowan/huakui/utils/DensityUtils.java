/*
 * Static helpers that read window measurements from an Activity.
 */
package com.duowan.huakui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        // The top of the window's visible display frame is taken as the status bar height, as that
        // strip lies above the visible frame.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
