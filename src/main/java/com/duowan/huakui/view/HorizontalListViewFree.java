/*
 * A horizontal AdapterView that keeps only the children covering its width, laid out left to right
 * for consecutive positions from firstPosition. Every movement, from a drag, a fling or a
 * relayout, goes through scrollItems, which shifts the children, lets fill recycle off-screen ones
 * into per-type scrap lists and add new ones from the adapter, then pins the content to the ends.
 * A GestureDetector fed from dispatchTouchEvent turns touches into drags and Scroller flings, and
 * scroll state changes go to an optional listener. Adapter changes set dataChanged, and the next
 * onLayout rebuilds the children.
 */
package com.duowan.huakui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.duowan.huakui.view.HorizontalListViewFree.OnScrollStateChangedListener.ScrollState;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横向滚动的列表，支持点击、惯性滑动与滚动状态回调
 */
public class HorizontalListViewFree extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);

        void onScroll(AdapterView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private ListAdapter adapter;
    /**
     * Adapter position of child 0; child i always shows position firstPosition + i.
     */
    private int firstPosition;
    private boolean dataChanged;
    /**
     * One queue of detached views per view type, indexed by getItemViewType and recreated in
     * setAdapter.
     */
    private final ArrayList<LinkedList<View>> scrapViews = new ArrayList<LinkedList<View>>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller x of the previous fling frame; the difference to the current x is that frame's
     * step, so x values 0, 35, 60 give steps 35 and 25.
     */
    private int lastFlingX;
    private OnScrollStateChangedListener scrollListener;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                // If the items could not move, the list hit an end, so the fling is stopped early
                // instead of running out on the Scroller.
                if (scrollItems(x - lastFlingX)) {
                    lastFlingX = x;
                    postOnAnimation(this);
                    return;
                }
                scroller.forceFinished(true);
            }
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    };

    public HorizontalListViewFree(Context context) {
        this(context, null);
    }

    public HorizontalListViewFree(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling at once.
                removeCallbacks(flingRunnable);
                scroller.forceFinished(true);
                setScrollState(ScrollState.SCROLL_STATE_IDLE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking over the drag once horizontal scrolling has
                // begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                scrollItems((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setScrollState(ScrollState.SCROLL_STATE_FLING);
                lastFlingX = 0;
                // The velocity is negated so a rightward fling gives negative steps, which
                // scrollItems moves right; the huge bounds leave stopping at the ends to
                // scrollItems.
                scroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                postOnAnimation(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollListener = listener;
    }

    private void setScrollState(ScrollState state) {
        if (scrollState != state) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so its changes no longer relayout this view; scrap
        // lists are rebuilt because view types differ between adapters.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        scrapViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                scrapViews.add(new LinkedList<View>());
            }
        }
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the list so that position is the first item, or as near as the end allows.
     */
    @Override
    public void setSelection(int position) {
        // The position is clamped later in onLayout: setSelection(50) with 10 items starts at 9,
        // and scrollItems then pulls earlier items in from the left to fill the width.
        firstPosition = position;
        removeAllViewsInLayout();
        dataChanged = true;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first and the detector sees every event as well, so item views
        // can handle touches while the list still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        int action = ev.getAction();
        // On ACTION_UP after a fling the detector has already switched the state to FLING, so only
        // a plain drag ends in IDLE here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度未定时取第一项的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, null, this);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Example: a 48 px first item with 4 px top and bottom padding gives 56, cut to 50
            // under an AT_MOST limit of 50.
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged || changed) {
            // 数据变化后旧的子视图不再复用
            dataChanged = false;
            // Keeping the first child's left edge lets a rebuild keep the scroll offset instead of
            // jumping.
            int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
            removeAllViewsInLayout();
            // Clamps into the adapter's range; an empty adapter gives 0 and no child is added.
            firstPosition = Math.max(0, Math.min(firstPosition, adapter.getCount() - 1));
            if (adapter.getCount() > 0) {
                addItem(firstPosition, firstLeft, true);
            }
        }
        scrollItems(0);
    }

    /**
     * Moves the items left by dx (right when negative), refills both ends and keeps the content
     * inside the view. Returns false when the items could not move at all.
     */
    private boolean scrollItems(int dx) {
        if (getChildCount() == 0 || dataChanged) {
            return false;
        }
        int oldLeft = getChildAt(0).getLeft();
        int oldFirst = firstPosition;
        offsetItems(-dx);
        fill();
        View last = getChildAt(getChildCount() - 1);
        // When the last item shows and ends short of the right edge, the row is shifted right so
        // it ends at the view's right edge, and fill adds earlier items on the left.
        if (firstPosition + getChildCount() == adapter.getCount() && last.getRight() < getWidth()) {
            offsetItems(getWidth() - last.getRight());
            fill();
        }
        // The first item is then pinned to the left edge; this check runs last, so a list narrower
        // than the view stays left-aligned.
        if (firstPosition == 0 && getChildAt(0).getLeft() > 0) {
            offsetItems(-getChildAt(0).getLeft());
            fill();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(this, firstPosition, getChildCount(), adapter.getCount());
        }
        // dx 0 always reports success. Example at the end: dx 20 moves the items left, the end
        // check moves them back, nothing changed, so false stops a fling.
        return dx == 0 || firstPosition != oldFirst || getChildAt(0).getLeft() != oldLeft;
    }

    private void offsetItems(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    private void fill() {
        // Needs at least one child, which scrollItems ensures. Children fully past the left edge
        // are recycled and firstPosition advances, those past the right edge are recycled, and at
        // least one child is always kept.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
            recycle(0);
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
            recycle(getChildCount() - 1);
        }
        int right = getChildAt(getChildCount() - 1).getRight();
        // New items are appended on the right while there is a gap and positions remain, then
        // prepended on the left while the first item leaves a gap and earlier positions exist.
        while (right < getWidth() && firstPosition + getChildCount() < adapter.getCount()) {
            right = addItem(firstPosition + getChildCount(), right, true).getRight();
        }
        int left = getChildAt(0).getLeft();
        while (left > 0 && firstPosition > 0) {
            firstPosition--;
            left = addItem(firstPosition, left, false).getLeft();
        }
    }

    /**
     * Adds the item after the children starting at edge, or before them ending at edge.
     */
    private View addItem(int position, int edge, boolean after) {
        int type = adapter.getItemViewType(position);
        View convertView = type >= 0 && !scrapViews.get(type).isEmpty() ? scrapViews.get(type).poll() : null;
        View child = adapter.getView(position, convertView, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends and 0 prepends, keeping child order equal to position order; the
        // in-layout add does not request another layout.
        addViewInLayout(child, after ? -1 : 0, params, true);
        measureChild(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        int width = child.getMeasuredWidth();
        int top = getPaddingTop();
        // With edge 300 and width 80, an item after the edge spans 300 to 380, one before it 220
        // to 300.
        int childLeft = after ? edge : edge - width;
        child.layout(childLeft, top, childLeft + width, top + child.getMeasuredHeight());
        return child;
    }

    private void measureChild(View child, int parentHeightSpec) {
        LayoutParams params = child.getLayoutParams();
        // Only a fixed pixel width is measured exactly; a wrap or match width lets the child take
        // its own width.
        int widthSpec = params != null && params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom(),
                params != null ? params.height : LayoutParams.WRAP_CONTENT);
        child.measure(widthSpec, heightSpec);
    }

    private void recycle(int index) {
        // The type is looked up from the child's position before removal, so fill must call this
        // before changing firstPosition.
        int type = adapter.getItemViewType(firstPosition + index);
        if (type >= 0) {
            scrapViews.get(type).add(getChildAt(index));
        }
        removeViewInLayout(getChildAt(index));
    }
}
