/*
 * Converts dp to pixels as dp times display density plus 0.5, so a caller that truncates gets
 * rounding: 10dp at density 1.5 gives 15.5.
 */
package com.duowan.huakui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils2 {
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density + 0.5f;
    }
}
