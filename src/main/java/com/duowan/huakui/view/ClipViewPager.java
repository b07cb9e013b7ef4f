/*
 * View pager built on PullToRefreshViewPager that looks for the child page under the touch on each
 * finger lift, before passing the event on unchanged. The hit test takes horizontal bounds from
 * each child's on-screen position and vertical bounds from this pager's own top and bottom. It
 * compares these with the event's x and y. resetPullState re-applies the current adapter.
 */
package com.duowan.huakui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duowan.huakui.view.pulltorefresh.PullToRefreshViewPager;

/**
 * 可剪切的viewpager.
 */
public class ClipViewPager extends PullToRefreshViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event is not dispatched and is reported as consumed.
        if (ev != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                updateFooterDrag(ev);
            } 
            return super.dispatchTouchEvent(ev);
            
        }
        return true;
    }
    
    /**
     * 返回触摸点所在的子视图，找不到时返回null.
     * @param event
     */
    private View updateFooterDrag(MotionEvent event){
        try{
            int count = getChildCount();
            int[] location = new int[2];
            System.out.println("childCount === " + count);
            for(int i=0;i<count;i++){
                View child = getChildAt(i);
                child.getLocationOnScreen(location);
                int left = location[0];
                int top = getTop();
                int right = location[0] + child.getWidth();
                int bottom = getBottom();
                float x = event.getX();
                float y = event.getY();
                // Bounds are strict, so a touch exactly on an edge matches no child. Any throwable
                // is printed and yields null.
                if(x>left && x<right && y>top && y<bottom){
                    return child;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }
    
    public void resetPullState(){
        setAdapter(getAdapter());
    }

}
