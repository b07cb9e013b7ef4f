package com.duowan.huakui.live.gift.giftanim;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息类
 */
public class GiftAnimScreen {

    private static int screenWidth;
    private static int screenHeight;
    private static int tier;

    /**
     * For an Activity only the width is read; for other contexts both come from display metrics.
     * Until init runs, tier is 0 and no tier check matches.
     */
    public static void init(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        updateTier();
    }

    /**
     * Width gives the tier: 1080 or more is high (900), 720 to 1079 is mid (600), 1 to 719 is low
     * (450), and 0 or less falls back to mid.
     */
    private static void updateTier() {
        if (screenWidth >= Threshold.largeWidth) {
            tier = Threshold.highTierWidth;
        } else if (screenWidth >= Threshold.mediumWidth) {
            tier = Threshold.midTierWidth;
        } else if (screenWidth >0){
            tier = Threshold.lowTierWidth;
        }else{
            tier = Threshold.midTierWidth;
        }
    }

    public static boolean isHighTier() {
        return tier == Threshold.highTierWidth;
    }

    public static boolean isLowTier() {
        return tier == Threshold.lowTierWidth;
    }

    public static boolean isSmallTier() {
        return screenWidth > 0 && screenWidth < Threshold.smallWidth;
    }

    static class Threshold {
        public static int smallWidth = 480;
        public static int mediumWidth = 720;
        public static int largeWidth = 1080;
        public static int lowTierWidth = 450;
        public static int midTierWidth = 600;
        public static int highTierWidth = 900;
    }
}
