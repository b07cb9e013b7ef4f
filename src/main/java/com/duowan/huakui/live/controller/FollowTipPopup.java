/*
 * Builds a rounded, translucent black text bubble as the content of a PopupController and shows it
 * as a drop-down of a given anchor view; setTipText can change the text before or while it is
 * shown.
 */
package com.duowan.huakui.live.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.utils.DisplayUtils;

/**
 * 关注、分享提示气泡，显示在锚点视图下方（下方放不下时在上方）
 */
public class FollowTipPopup extends PopupController {
    private final TextView tipView;

    public FollowTipPopup(Activity activity) {
        super(activity);
        tipView = new TextView(activity);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(13);
        int padding = DisplayUtils.dpToPx(activity, 8);
        // The corner radius reuses the 8 dp padding, so the corners match the horizontal padding;
        // the vertical padding is half of it.
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(padding);
        tipView.setBackgroundDrawable(bg);
        setContentView(tipView);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void showAtAnchor(View anchor) {
        show();
        popupWindow.showAsDropDown(anchor);
    }
}
