/*
 * Adds pull-to-refresh and load-at-bottom to a ListView, using one TextView tip as the first
 * header and another as the footer, both at height 0 until needed. onTouchEvent measures a drag
 * made while the list is at its top and moves the state from IDLE through PULL or RELEASE. Lifting
 * the finger in RELEASE calls load(true). onScrollStateChanged calls load(false) when scrolling
 * stops on the last row. While LOADING neither path starts another load, and the owner must call
 * finishLoading to return to IDLE and hide the tips.
 */
package com.duowan.huakui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.huakui.utils.DisplayUtils;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class HuaRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called with true for a pull refresh and with false for a load-more at the bottom.
     */
    public interface OnLoadListener {
        void onLoad(boolean refreshAll);
    }

    /**
     * PULL and RELEASE exist only during a drag, and LOADING lasts until finishLoading is called.
     */
    private static final int IDLE = 0, PULL = 1, RELEASE = 2, LOADING = 3;

    private TextView headerView;
    private TextView footerView;
    /**
     * Tip height while loading, and also the drag height past which releasing starts a refresh.
     */
    private int tipHeight;
    private int state = IDLE;
    /**
     * Set to -1 while no gesture is tracked, and reset to it on finger up or cancel.
     */
    private float downY = -1;
    private boolean noMoreData;
    private OnLoadListener loadListener;

    public HuaRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HuaRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HuaRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tipHeight = DisplayUtils.dpToPx(context, 50);
        headerView = createTip(context);
        // Added before anything passed to addHeader, so the pull tip stays above those headers; it
        // is not selectable.
        addHeaderView(headerView, null, false);
        footerView = createTip(context);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setTextSize(14);
        // Zero height hides the tip while it still takes a list position.
        tip.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        return tip;
    }

    private void showTip(TextView tip, int height, String text) {
        tip.setText(text);
        // The layout params are changed in place, so the requestLayout call is what applies the
        // new height.
        tip.getLayoutParams().height = height;
        tip.requestLayout();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    /**
     * Ends a refresh or a load-more; with noMoreData the bottom no longer loads.
     */
    public void finishLoading(boolean noMoreData) {
        this.noMoreData = noMoreData;
        state = IDLE;
        showTip(headerView, 0, "");
        showTip(footerView, noMoreData ? tipHeight : 0, noMoreData ? "没有更多了" : "");
    }

    private void load(boolean refreshAll) {
        // The state becomes LOADING before the listener runs, so touches and scroll stops during
        // the load start nothing new.
        state = LOADING;
        if (refreshAll) {
            showTip(headerView, tipHeight, "正在刷新...");
        } else {
            showTip(footerView, tipHeight, "正在加载...");
        }
        if (loadListener != null) {
            loadListener.onLoad(refreshAll);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The list is at its top when the first row is the header and that row is not
                // scrolled above the list's top edge.
                boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                if (state == LOADING || !atTop || downY < 0) {
                    // While the list can't be pulled, the start point follows the finger, so the
                    // pull is measured from where the list reached its top.
                    downY = ev.getY();
                    break;
                }
                // Uses half the finger's travel. For example, with a 150 px tip a 320 px drag
                // gives 160 and RELEASE, while a 200 px drag gives 100 and PULL.
                int height = (int) (ev.getY() - downY) / 2;
                if (height > 0) {
                    state = height > tipHeight ? RELEASE : PULL;
                    showTip(headerView, height, state == RELEASE ? "释放立即刷新" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header grows.
                    return true;
                } else if (state != IDLE) {
                    state = IDLE;
                    showTip(headerView, 0, "");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == PULL || state == RELEASE) {
                    if (state == RELEASE) {
                        load(true);
                    } else {
                        state = IDLE;
                        showTip(headerView, 0, "");
                    }
                    // 结束列表自身的按下、长按状态
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer row; an
        // empty adapter never loads.
        if (scrollState == SCROLL_STATE_IDLE && state == IDLE && !noMoreData
                && getAdapter() != null && !getAdapter().isEmpty() && getLastVisiblePosition() == getCount() - 1) {
            load(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
