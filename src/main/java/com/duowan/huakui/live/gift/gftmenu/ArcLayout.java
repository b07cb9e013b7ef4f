/*
 * Lays out its children on an arc inside a fixed 180 dp square and animates them between a
 * collapsed point and their places on the arc. onMeasure works out the arc radius from the angle
 * span, the child count and the child size. onLayout then centres each child on that arc, or on
 * the arc centre while collapsed. toggle starts one staggered translate animation per child toward
 * the other state and then flips the expanded flag. The last child to finish schedules a pass that
 * clears every animation and lays the children out again, so their real positions match where the
 * animations left them. Angles are degrees in screen coordinates, so 270 points up and 360 points
 * right.
 */
package com.duowan.huakui.live.gift.gftmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.duowan.huakui.R;

/**
 * 环形布局
 */
public class ArcLayout extends ViewGroup {

    /**
     * Gap between neighbouring children that is added to childSize when the radius is worked out.
     */
    private int itemSpacing = 15; // pixels
    private int padding = 10;  // pixels
    /**
     * Together with endAngle this gives a default quarter arc that runs from straight up to
     * straight right.
     */
    private float startAngle = 270;
    private float endAngle = 360;
    /**
     * True while the children sit on the arc. toggle flips it, and onLayout and animateChild read
     * it.
     */
    private boolean expanded = false;
    private int childSize; // pixels
    /**
     * Set in onMeasure and read by onLayout and animateChild, so both depend on a measure pass
     * having already run.
     */
    private int radius;  // pixels
    /**
     * The view is always measured to this square, whatever measure specs the parent passes.
     */
    private int menuSize;  // pixels

    public ArcLayout(Context context) {
        super(context);
        // Without attributes, the default angles are kept and childSize stays 0.
        menuSize = dpToPx(getContext(), 180); // 固定大小
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Index 0 is read as the child size, and indices 1 and 2 as the start and end angles.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
            startAngle = a.getFloat(1, 270);
            endAngle = a.getFloat(2, 360);
            // A negative size from the attributes is clamped to zero.
            childSize = Math.max(a.getDimensionPixelSize(0, 0), 0);
            a.recycle();
        }

        menuSize = dpToPx(getContext(), 180); // 固定大小
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAngles(float startAngle, float endAngle) {
        // Layout is requested only when one of the angles actually changes.
        if (this.startAngle != startAngle || this.endAngle != endAngle) {
            this.startAngle = startAngle;
            this.endAngle = endAngle;
            requestLayout();
        }
    }

    public void setChildSize(int size) {
        // An unchanged or negative size is ignored.
        if (childSize != size && size >= 0) {
            childSize = size;
            requestLayout();
        }
    }

    public int getChildSize() {
        return childSize;
    }

    /**
     * animateChild reads expanded to choose its target, so the animations must be built before the
     * flag flips. Without animation, requestLayout moves the children at once. With animation, the
     * relayout waits for resetChildAnimations.
     */
    public void toggle(boolean animate) {
        if (animate) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                animateChild(getChildAt(i), i, 300);
            }
        }

        expanded = !expanded;
        if (!animate) requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses a minimum radius of 100 px. Example: span 90, 4 children, childSize 60, spacing 15
        // gives 37 / sin(15°) ≈ 142.96, which is truncated to 142.
        radius = computeRadius(Math.abs(endAngle - startAngle), getChildCount(), childSize, itemSpacing, 100);

        if (radius * 2 + childSize + itemSpacing + padding * 2 >= menuSize) {
        }

        // Always a menuSize square, whatever space the parent offers.
        setMeasuredDimension(menuSize, menuSize);

        // Measure the children.
        final int childSizeSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        // Each child is measured to exactly childSize by childSize.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(childSizeSpec, childSizeSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The arc centre sits near the bottom-right corner, inset by half a child plus 20 px. For
        // a 90° span the sine term is sin(0) = 0. For a 180° span it is sin(45°) ≈ 0.707, so the
        // centre moves left and up by about 0.707 × radius.
        final int centerX = (int) (getWidth() - radius * Math.sin(Math.toRadians((endAngle - startAngle - 90) / 2))) - childSize / 2 - 20;
        final int centerY = (int) (getHeight() - radius * Math.sin(Math.toRadians((endAngle - startAngle - 90) / 2))) - childSize / 2 - 20;

        // While collapsed every child gets radius 0, so all of them stack on the centre.
        final int arcRadius = expanded ? radius : 0;
        final int count = getChildCount();
        float angle = startAngle;
        // The span is split evenly with both ends included. With 4 children over 270 to 360 the
        // step is 30, giving angles 270, 300, 330 and 360.
        float angleDelay = (endAngle - startAngle) / (count - 1);
        for (int i = 0; i < count; i++) {
            final Rect frame = childRect(centerX, centerY, arcRadius, angle, childSize);
            angle += angleDelay;

            View itemView = getChildAt(i);
            itemView.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Adjacent centres on the arc are joined by a chord of length 2·r·sin(step/2). Setting that
     * chord to perItemSpace gives r = (perItemSpace/2) / sin(step/2).
     */
    private static int computeRadius(float arcAngleDegrees, int childCount, int childSize, int itemSpacing, int minRadius) {
        // With fewer than two children there is no spacing to satisfy, so the minimum radius is
        // used.
        if (childCount < 2) return minRadius;

        final int perItemSpace = childSize + itemSpacing;
        // perItemSpace / 2 is integer division, so an odd value loses half a pixel before the sine
        // division.
        final int calculatedRadius = (int) ((perItemSpace / 2) / Math.sin(Math.toRadians((arcAngleDegrees / (childCount - 1)) / 2)));
        final int radius = Math.max(calculatedRadius, minRadius);
        return radius;
    }

    /**
     * Finds the point at the given angle on a circle of layoutRadius around the centre and returns
     * a size-square rect centred on it.
     */
    private static Rect childRect(int centerX, int centerY, int layoutRadius, float angle, int size) {
        final double childCenterX = centerX + layoutRadius * Math.cos(Math.toRadians(angle));
        final double childCenterY = centerY + layoutRadius * Math.sin(Math.toRadians(angle));
        return new Rect((int) (childCenterX - size / 2), (int) (childCenterY - size / 2),
                (int) (childCenterX + size / 2), (int) (childCenterY + size / 2));
    }

    /**
     * Turns a child's stagger position into a start offset that is shaped by the interpolator.
     * Example: duration 300 and scale 0.1 give a unit of 30 ms. Count 4 and reverse index 2 give
     * delay 60 out of a total of 120, so the fraction is 0.5. AccelerateInterpolator maps it to
     * 0.25, which is 30 ms.
     */
    private static long computeDelay(int count, boolean expand, int index, float delayScale, long duration, Interpolator interpolator) {
        final float delayUnit = duration * delayScale;
        final long delay = (long) (reverseIndex(expand, count, index) * delayUnit);
        final float totalDelay = delayUnit * count;
        final float delayPercent = delay / totalDelay;
        return (long) (interpolator.getInterpolation(delayPercent) * totalDelay);
    }

    /**
     * For expand true the order is reversed, so the highest index gets position 0.
     */
    private static int reverseIndex(boolean expand, int total, int index) {
        return expand ? (total - 1 - index) : index;
    }

    /**
     * Translates from the view's laid-out position by the given deltas after startOffset.
     * fillAfter keeps the view drawn at the end position until the animation is cleared.
     */
    private static Animation createSlideAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                                                  long startOffset, long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Wraps one translate that waits an extra half duration and then moves in the remaining half.
     * With duration 300 it starts at startOffset + 150 and runs for 150 ms.
     */
    private static Animation createStaggeredAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                                                      long startOffset, long duration, Interpolator interpolator) {
        final AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        final long delayDuration = duration / 2;

        final Animation slideAnimation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        slideAnimation.setStartOffset(startOffset + delayDuration);
        slideAnimation.setDuration(duration - delayDuration);
        slideAnimation.setInterpolator(interpolator);
        slideAnimation.setFillAfter(true);
        set.addAnimation(slideAnimation);
        return set;
    }

    /**
     * Builds the animation that moves one child from its current layout slot to its slot in the
     * opposite state.
     */
    private void animateChild(View child, int index, long duration) {
        final boolean wasExpanded = expanded;
        final Animation animation;
        // Collapsing targets the centre (radius 0) and expanding targets the arc radius.
        final int endRadius = wasExpanded ? 0 : radius;

        // Uses the same centre formula as onLayout, so the animation ends where the later relayout
        // puts the child.
        final int centerX = (int) (getWidth() - radius * Math.sin(Math.toRadians((endAngle - startAngle - 90) / 2))) - childSize / 2 - 20;
        final int centerY = (int) (getHeight() - radius * Math.sin(Math.toRadians((endAngle - startAngle - 90) / 2))) - childSize / 2 - 20;

        int count = getChildCount();
        // Uses the same even angle step as onLayout. A single child uses startAngle, which avoids
        // dividing by zero here.
        float mAngle = count > 1 ? (endAngle - startAngle) / (count - 1) * index + startAngle : startAngle;
        final Rect toRect = childRect(centerX, centerY, endRadius, mAngle, childSize);

        // TranslateAnimation offsets are relative to the view's laid-out position, so the target
        // is expressed as a difference from the current left and top.
        final int toXDelta = toRect.left - child.getLeft();
        final int toYDelta = toRect.top - child.getTop();

        final Interpolator interpolator;
        // On API 22 and above, expanding overshoots with tension 1.5 and collapsing accelerates.
        // Older versions always accelerate. this.expanded still equals wasExpanded here because
        // toggle has not flipped it yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            interpolator = this.expanded ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
        } else {
            interpolator = new AccelerateInterpolator();
        }
        // wasExpanded is passed as the expand argument, so when collapsing the highest index
        // starts first, and when expanding index 0 starts first.
        long startOffset = computeDelay(count, wasExpanded, index, 0.1f, duration, interpolator);
        if (wasExpanded) {
            animation = createStaggeredAnimation(0, toXDelta, 0, toYDelta, startOffset, duration, interpolator);
        } else {
            animation = createSlideAnimation(0, toXDelta, 0, toYDelta, startOffset, duration, interpolator);
        }
        // Marks the child with the largest start delay. All children share one duration, so this
        // child finishes last.
        final boolean isLast = reverseIndex(wasExpanded, count, index) == count - 1;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLast) {
                    // Posting defers the reset to a later turn of the message loop instead of
                    // clearing animations inside the animation's own end callback.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetChildAnimations();
                        }

                    }, 0);
                }
            }
        });
        // The animation runs once the child is next drawn, which the invalidate at the end of
        // toggle asks for.
        child.setAnimation(animation);
    }

    /**
     * Drops the fillAfter offsets and lays the children out again using the already flipped
     * expanded flag, so each child really sits where its animation ended.
     */
    private void resetChildAnimations() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        requestLayout();
    }

    /**
     * 辅助方法，将dp 转换成对应大小的像素
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dp * scale + 0.5f);
    }
}
