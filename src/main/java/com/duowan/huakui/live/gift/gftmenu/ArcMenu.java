/*
 * Combines an ArcLayout of menu items with a central control area that shows a number and a round
 * progress bar. Item views are created once per itemId, cached in menuItems and reused on later
 * addMenuItem calls, with the MenuItem2 stored as the view's tag. toggle fans the items out or in
 * through ArcLayout. At the same time it scales and slides the whole menu in or out toward its
 * bottom-right corner. The show animation makes the menu visible when it starts, and the hide
 * animation sets it GONE when it ends. Touches on the control area fire the listener given to
 * setOnClickListener on press, not on release.
 */
package com.duowan.huakui.live.gift.gftmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.R;

public class ArcMenu extends RelativeLayout {

    /**
     * Holds the expanded state that isExpanded reports.
     */
    private ArcLayout itemLayout;
    private TextView controlText; // 显示按钮上的文字
    private RoundProgressBar progressBar; // 显示进度

    // 按钮区
    private View controlLayout; // 控制部分
    private ImageView hintView;

    // 按菜单Id缓存的菜单项视图
    private final SparseArray<ItemViews> menuItems;

    /**
     * Value that resetProgress uses both as the bar's maximum and as its fill, so a reset shows a
     * full bar.
     */
    private final int MAX_PROGRESS = 100;

    /**
     * Fired from the control area's touch handler. It is not registered as this view's own click
     * listener.
     */
    private View.OnClickListener clickListener;// 点击事件
    /**
     * Snapshot taken in toggle before the inner layout flips its state.
     */
    boolean expanded;

    /**
     * Makes the menu visible as soon as the show animation begins, so the grow effect can be seen.
     */
    Animation.AnimationListener showListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            System.out.println("---onAnimationStart---" + isExpanded());
            ArcMenu.this.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Hides the menu with GONE only after the shrink has completed.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            System.out.println("---onAnimationEnd---" + isExpanded());
            ArcMenu.this.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public ArcMenu(Context context) {
        super(context);
        menuItems = new SparseArray<ItemViews>();
        init(context);
    }

    /**
     * applyAttributes must run after init because it configures the itemLayout that init finds.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuItems = new SparseArray<ItemViews>();
        init(context);
        applyAttributes(attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is attached as children of this view.
        layoutInflater.inflate(R.layout.arc_menu_layout, this);
        itemLayout = (ArcLayout) findViewById(R.id.item_layout);
        controlText = (TextView) findViewById(R.id.control_tv);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        ViewGroup controlLayout = (ViewGroup) findViewById(R.id.control_layout);
        this.controlLayout = controlLayout;
        // Because the touch listener below returns false, the view's own clickable touch handling
        // consumes the gesture.
        controlLayout.setClickable(true);
        controlLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                // The listener fires once per press, on the down event.
                if (act == MotionEvent.ACTION_DOWN) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
                return false;
            }
        });
        hintView = (ImageView) findViewById(R.id.control_hint);
        // Each menu starts with a full bar and the text "20".
        resetProgress();
    }

    private void resetProgress() {
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgress(MAX_PROGRESS);
        controlText.setText(String.valueOf(20));
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the ArcLayout attribute indices again and forwards them to the inner layout,
            // overriding what that layout read from its own attributes.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);

            // 设置属性
            float arcStartAngle = a.getFloat(1, 270);
            float arcEndAngle = a.getFloat(2, 360);
            itemLayout.setAngles(arcStartAngle, arcEndAngle);
            // When the attribute is absent, the layout's current child size is kept.
            int childSize = a.getDimensionPixelSize(0, itemLayout.getChildSize());
            itemLayout.setChildSize(childSize);
            a.recycle();
        }
    }

    /**
     * ArcLayout places children in the order they are added, so the add order decides each item's
     * place along the arc.
     */
    public void addItemViews(ItemViews itemViews, OnClickListener listener) {
        if (itemViews != null) {
            itemLayout.addView(itemViews.rootView);
            // 点击处理
            itemViews.rootView.setOnClickListener(wrapClickListener(listener));
        }
    }

    /**
     * Adding the same itemId twice updates the cached view's tag, texts and listener instead of
     * adding a second view.
     */
    public void addMenuItem(MenuItem2 menuItem, OnClickListener listener) {
        if (menuItem != null) {
            ItemViews itemViews = menuItems.get(menuItem.itemId);
            if (itemViews == null) {
                itemViews = createItemViews();
                menuItems.put(menuItem.itemId, itemViews);
            }
            itemViews.rootView.setTag(menuItem);
            itemViews.descView.setText(menuItem.label);
            itemViews.countView.setText(String.valueOf(menuItem.count));

            // 添加到布局中
            if (itemViews.rootView.getParent() == null) {
                // A view without a parent is new, so it is added to the arc. A view already in the
                // arc only gets the new listener.
                addItemViews(itemViews, listener);
            } else {
                itemViews.rootView.setOnClickListener(wrapClickListener(listener));
            }
        }
    }

    /**
     * Both the cache and the views are dropped, so later addMenuItem calls inflate fresh views.
     */
    public void clearItems() {
        if (menuItems != null) {
            menuItems.clear();
        }
        itemLayout.removeAllViews();
    }

    // 重新封装 点击事件
    private OnClickListener wrapClickListener(final OnClickListener listener) {
        // With a null listener a click does nothing, yet the item view is still marked clickable
        // by setOnClickListener.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /**
     * Hiding slides the menu by its own width and height toward the bottom-right while scaling it
     * to zero around that corner. Showing does the reverse. Both take 500 ms with acceleration,
     * and fillAfter keeps the end state.
     */
    private static Animation createToggleAnimation(boolean hide) {
        AnimationSet as = new AnimationSet(true);

        TranslateAnimation ta;
        ScaleAnimation sa;
        if (hide) {
            ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
            sa = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        } else {
            ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            sa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        }

        long duration = 500;

        as.setStartOffset(0);
        as.setDuration(duration);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        as.setInterpolator(interpolator);
        as.setFillAfter(true);

        as.addAnimation(ta);
        as.addAnimation(sa);

        return as;
    }

    public void setControlText(String text) {
        controlText.setText(text);
    }

    public boolean isExpanded() {
        return itemLayout.isExpanded();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * A running menu animation is cancelled first, so a quick second toggle starts cleanly from
     * the current state.
     */
    public void toggle() {
        Animation animation = getAnimation();
        if (animation != null && animation.hasStarted()) {
            animation.cancel();
            clearAnimation();
        }

        // This must be read before itemLayout.toggle flips the state. True means the menu is open,
        // so this call hides it.
        expanded = isExpanded();
        itemLayout.toggle(true);

        if (expanded) {
            Animation a = createToggleAnimation(true);
            a.setAnimationListener(hideListener);
            startAnimation(a);
        } else {
            // Every opening resets the bar to full and the text to 20.
            resetProgress();
            Animation a = createToggleAnimation(false);
            a.setAnimationListener(showListener);
            startAnimation(a);
        }
    }

    private ItemViews createItemViews() {
        ItemViews itemViews = new ItemViews();
        // Inflated without a parent, so the view is unattached until addItemViews puts it into the
        // arc.
        itemViews.rootView = LayoutInflater.from(getContext()).inflate(R.layout.arc_menu_item, null);
        itemViews.contentView = itemViews.rootView.findViewById(R.id.item_content_ll);
        itemViews.descView = (TextView) itemViews.rootView.findViewById(R.id.desc_tv);
        itemViews.countView = (TextView) itemViews.rootView.findViewById(R.id.count_tv);
        itemViews.countView.getPaint().setFakeBoldText(true);

        return itemViews;
    }

    /**
     * Returns the live cache itself, so changes made by callers affect which views addMenuItem
     * reuses.
     */
    public SparseArray<ItemViews> getMenuItems() {
        return menuItems;
    }

    /**
     * Holds the inflated views of one menu item so they can be updated without looking them up
     * again.
     */
    public static class ItemViews {
        public View rootView;
        public View contentView;
        public TextView descView;
        public TextView countView;
    }
}
