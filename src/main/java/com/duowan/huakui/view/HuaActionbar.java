/*
 * Builds an action bar as a RelativeLayout that holds a centred one-line title and at most one
 * tracked view on each side. Every constructor runs initView, which adds the title and a default
 * left back icon that finishes the hosting Activity when clicked. The add-button methods build a
 * text or icon view, remove the view currently tracked on that side, store the new one in leftView
 * or rightView and add it, so each side holds one tracked button at a time. getLeftView and
 * getRightView return the tracked views so callers can adjust them.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.DensityUtils2;

public class HuaActionbar extends RelativeLayout {

    /**
     * Created in initView, so it is non-null once any constructor has run.
     */
    private TextView titleView;
    /**
     * The view currently on each side; the add-button methods replace it and first remove the old
     * one from the layout.
     */
    private View leftView;
    private View rightView;

    public HuaActionbar(final Context context) {
        super(context);
        initView(context, null);
    }

    public HuaActionbar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public HuaActionbar(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
        initView(context, attributeSet);
    }

    /**
     * All three constructors share this; attributeSet is passed in but never read, so XML
     * attributes do not style the title or the buttons.
     */
    private void initView(final Context context, final AttributeSet attributeSet) {
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Full width so the text centres on the whole bar rather than between the side views; -1
        // is the value that switches a RelativeLayout rule on.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        int padding = getResources().getDimensionPixelOffset(R.dimen.hua_10);
        // With hua_10 as p, the left inset is 4p and the right 2p, so an ellipsized title stops
        // short of the bar edges where the side buttons sit.
        titleView.setPadding(padding * 4, 0, padding * 2, 0);
        addView(titleView, lp);

        // default left view: a back button that finishes the hosting activity
        ImageView leftView = new ImageView(context);
        leftView.setBackgroundResource(R.drawable.hua_icon_bg_selector);
        // 11 dp on every side shrinks the return icon inside its square.
        int p = (int) DensityUtils2.dpToPx(context, 11);
        leftView.setPadding(p, p, p, p);
        leftView.setImageResource(R.mipmap.hua_actionbar_return_ic);
        // The back button is a square whose side equals the bar height resource.
        int defaultWidth = getResources().getDimensionPixelOffset(R.dimen.hua_actionbar_height);
        LayoutParams leftParams = new LayoutParams(defaultWidth, defaultWidth);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be finished; with any other context the click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(leftView, leftParams);
        // Recorded so that a later left-side button can remove this default back icon.
        this.leftView = leftView;
        setBackgroundResource(R.color.colorActionbar);
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * id is a string resource that TextView.setText(int) resolves.
     */
    public void setTitle(int id) {
        if (titleView != null) {
            titleView.setText(id);
        }
    }

    /**
     * Null or empty text adds nothing and leaves the current side view in place; the listener is
     * applied to whichever side isLeft picks.
     */
    private void addTextButton(String text, OnClickListener leftClick, boolean isLeft) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setClickable(true);
        int padding = getResources().getDimensionPixelOffset(R.dimen.hua_actionbar_text_padding);
        textView.setBackgroundResource(R.drawable.hua_icon_bg_selector);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);

        // Wrap width and full height, so the pressed-state background covers the bar from top to
        // bottom.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_VERTICAL, -1);
        if (isLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            // The old view on this side is taken off the layout before the field is overwritten;
            // without this step both views would stay and overlap.
            removeLeftView();
            leftView = textView;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            removeRightView();
            rightView = textView;
        }
        textView.setOnClickListener(leftClick);
        addView(textView, params);
    }

    /**
     * The only public entry for text buttons, and it always places them on the right.
     */
    public void addTextButton(String text, OnClickListener rightClick) {
        addTextButton(text, rightClick, false);
    }

    /**
     * A null drawable is ignored, leaving the current side view untouched.
     */
    private void addIconButton(Drawable drawable, OnClickListener listener, boolean isLeft) {
        if (drawable == null) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setClickable(true);
        imageView.setImageDrawable(drawable);
        int padding = getResources().getDimensionPixelOffset(R.dimen.hua_actionbar_icon_padding);
        int defaultWidth = getResources().getDimensionPixelOffset(R.dimen.hua_actionbar_height);
        imageView.setBackgroundResource(R.drawable.hua_icon_bg_selector);
        imageView.setOnClickListener(listener);

        // The width equals the bar height resource, so an icon slot matches the size of the
        // default back button.
        LayoutParams params = new LayoutParams(defaultWidth, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_VERTICAL, -1);
        imageView.setPadding(padding, padding, padding, padding);
        if (isLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            removeLeftView();
            leftView = imageView;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            removeRightView();
            rightView = imageView;
        }
        addView(imageView, params);
    }

    /**
     * Resolves the resource here and always puts the icon on the right side.
     */
    public void addIconButton(int drawableResId, OnClickListener listener) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        addIconButton(drawable, listener, false);
    }

    /**
     * Takes the view off the layout but keeps leftView pointing at it, so getLeftView can still
     * return the detached view and a second call has no effect.
     */
    public void removeLeftView() {
        if (leftView != null) {
            removeView(leftView);
        }
    }

    public void removeRightView() {
        if (rightView != null) {
            removeView(rightView);
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

}
