/*
 * A GestureDetector listener that classifies each scroll by where it started and where it is now
 * on the screen. It reports vertical swipes along the left or right edge, horizontal swipes in the
 * middle and vertical swipes in the middle through a GestureCallback. The last direction found is
 * kept in slipDirect for the isMid* queries until reset() clears it. Double taps and tap lifts are
 * forwarded to the same callback. Horizontal flings in the middle are consumed without any
 * callback.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 屏幕上滑/下滑/左滑/右滑/双击手势监听
 */
public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = TouchGestureListener.class.getSimpleName();

    /**
     * Written only by onScroll and put back to NONE only by reset(), so it holds the most recent
     * classification across gestures.
     */
    private SlipDirect slipDirect = SlipDirect.NONE;
    /**
     * A no-op default, so gestures can be handled safely before setListener; the null checks also
     * allow setListener(null).
     */
    private GestureCallback listener = new GestureCallback() {
        @Override
        public void onMidRightSlip() {}

        @Override
        public void onMidLeftSlip() {}

        @Override
        public void onLeftSlip() {}

        @Override
        public void onRightSlip() {}

        @Override
        public void onMidUp() {}

        @Override
        public void onMidDown() {}

        @Override
        public void onSingleTap() {}

        @Override
        public void onDoubleTap2() {}
    };

    /**
     * lastX is the end x of the previous middle horizontal scroll, and slipCount counts its steps;
     * reset() zeroes both.
     */
    private int lastX;
    private int slipCount;
    private Activity activity;

    public TouchGestureListener(Context context) {
        if(context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that builds this listener, and its
     * handleMessage ignores every message.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {}
    };
    /**
     * 重置滑动状态
     */
    public void reset(){
        slipCount = 0;
        lastX = 0;
        slipDirect = SlipDirect.NONE;
        // Removing before posting keeps at most one delayed message 0 pending on the public
        // handler.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public boolean onDoubleTap(@SuppressWarnings("NullableProblems") MotionEvent e) {
        // Returning true marks the double tap as consumed.
        if(listener != null) {
            listener.onDoubleTap2();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(@SuppressWarnings("NullableProblems") MotionEvent e) {
        // This fires on every tap lift, so the first tap of a double tap reaches onSingleTap
        // before onDoubleTap2 does.
        if(listener != null) {
            listener.onSingleTap();
        }

        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if(e1 == null || e2 == null) {
            return false;
        }
        // Start and end both use raw screen coordinates; both are compared to the display
        // size.
        float mOldY = e1.getRawY();
        float mOldX = e1.getRawX();
        int y = (int) e2.getRawY();
        int x = (int) e2.getRawX();
        // The thresholds below are fifths of the display. For 1080×1920 they are x 216 and 864 and
        // y 384 and 1536.
        Display disp = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        Log.d(TAG, "---onScroll--mOldX:"+mOldX);
        Log.d(TAG, "---onScroll--mOldY:"+mOldY);
        Log.d(TAG, "---onScroll--x:"+x);
        Log.d(TAG, "---onScroll--y:"+y);
        Log.d(TAG, "---onScroll--distanceX:"+distanceX+"|"+(int)(mOldX-x));
        Log.d(TAG, "---onScroll--distanceY:"+distanceY+"|"+(int)(mOldY-y));

        /*右边缘中间竖直滑动手势*/
        if (mOldX > 4 * windowWidth/5.0 && mOldY > windowHeight/5.0&&mOldY< 4*windowHeight/5.0
                && x>4 * windowWidth/5.0
                && Math.abs(y-mOldY)>Math.abs(x-mOldX)) {
            // A right-edge swipe starts with x above 864 and y between 384 and 1536, ends still
            // above 864, and moves more vertically than horizontally, with no minimum distance.
            // Returning true here skips every later check.
            slipDirect = SlipDirect.RIGHT_SLIP;
            if(listener != null) {
                listener.onRightSlip();
            }
            return true;
        }
        /*左边缘中间竖直滑动手势*/
        if (mOldX < windowWidth/5.0 && mOldY > windowHeight/5.0&&mOldY< 4*windowHeight/5.0
                &&x<windowWidth/5.0
                && Math.abs(y-mOldY)>Math.abs(x-mOldX)){
            // The left edge mirrors the right: it starts and ends below 216, in the same vertical
            // band.
            slipDirect = SlipDirect.LEFT_SLIP;
            if(listener != null) {
                listener.onLeftSlip();
            }
            return true;
        }
        /*水平滑动左滑<----*/
        if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<4 * windowHeight/5.0
                &&x<4*windowWidth/5.0
                &&Math.abs(x-mOldX)>Math.abs(y-mOldY)
                && Math.abs(x-mOldX)>50
                && Math.abs(y-mOldY)<20
                && mOldX>x)  {
            // Moving right during a left swipe raises slipCount, but never above 0; moving further
            // left lowers it with no bound. The first move after reset compares against a lastX of
            // 0.
            if(x > lastX){
                slipCount++;
                if(slipCount > 0){
                    slipCount = 0;
                }
                Log.d(TAG, "左滑动<---onScroll--time++:" + slipCount);
            }else if(x < lastX){
                slipCount--;
                Log.d(TAG, "左滑动<---onScroll--time--:" + slipCount);
            }
            // Stored so that the next onScroll of the same drag can tell which way x moved since
            // this one.
            lastX = x;
            slipDirect = SlipDirect.MID_LEFT;
            if(listener != null) {
                listener.onMidLeftSlip();
            }
            Log.e(TAG, "左滑动<---onFling-- Math.abs(x-mOldX) | Math.abs(y-mOldY):"+Math.abs(x-mOldX)+"|"+ Math.abs(y-mOldY));
        }
        /*水平滑动右滑--->*/
        else if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<4*windowHeight/5.0
                &&x<4*windowWidth/5.0
                && Math.abs(x-mOldX)>Math.abs(y-mOldY)
                && Math.abs(x-mOldX)>50
                && Math.abs(y-mOldY)<20
                && x > mOldX)  {
            // The mirror of the left branch: moving right raises slipCount with no bound, and
            // moving left lowers it, but never below 0.
            if(x > lastX){
                slipCount++;
                Log.d(TAG, "右滑动--->onScroll--time++:" + slipCount);
            }else if(x < lastX){
                slipCount--;
                if(slipCount < 0){
                    slipCount = 0;
                }
                Log.d(TAG, "右滑动--->onScroll--time--:" + slipCount);
            }
            lastX = x;
            slipDirect = SlipDirect.MID_RIGHT;
            if(listener != null) {
                listener.onMidRightSlip();
            }
            Log.e(TAG, "右滑动--->onFling-- Math.abs(x-mOldX) | Math.abs(y-mOldY):"+Math.abs(x-mOldX)+"|"+ Math.abs(y-mOldY));
        }
        /*竖直滑动下滑*/
        else if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<4*windowHeight/5.0
                &&x<4*windowWidth/5.0
                &&Math.abs(y-mOldY)>Math.abs(x-mOldX)
                &&Math.abs(y-mOldY)>50
                &&Math.abs(x-mOldX)<20
                && y > mOldY)  {
            // A middle vertical swipe needs more than 50 pixels of vertical travel and less than
            // 20 horizontally. The sign of the y change chooses between down and up.
            slipDirect = SlipDirect.MID_DOWN;
            if(listener != null) {
                listener.onMidDown();
            }
        }
        /*竖直滑动上滑*/
        else if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<4*windowHeight/5.0
                &&x<4*windowWidth/5.0
                &&Math.abs(y-mOldY)>Math.abs(x-mOldX)
                &&Math.abs(y-mOldY)>50
                &&Math.abs(x-mOldX)<20
                && y < mOldY)  {
            slipDirect = SlipDirect.MID_UP;
            if(listener != null) {
                listener.onMidUp();
            }
        }

        // Middle swipes are not consumed here: they fall through to the superclass, which returns
        // false.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if(e1 == null || e2 == null) {
            return false;
        }

        float mOldY = e1.getY();
        float mOldX = e1.getX();
        int y = (int) e2.getRawY();
        int x = (int) e2.getRawX();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        int distanceX = (int) (mOldX-x);
        int distanceY = (int) (mOldY-y);
        /*水平滑动左滑<----*/
        if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<3*windowHeight/4.0 &&x<4*windowWidth/5.0
                && Math.abs(x-mOldX)>Math.abs(y-mOldY)
                && Math.abs(x-mOldX)>30
                && Math.abs(y-mOldY)<20
                && mOldX>x)  {
            // Middle horizontal flings are consumed and no callback fires. A leftward fling needs
            // only 30 pixels of travel, and the start band ends at three quarters of the height
            // instead of four fifths.
            return true;
        }
        /*水平滑动右滑--->*/
        else if (mOldX > windowWidth*1.0 /5&&mOldY > windowHeight/5.0&& mOldY<3*windowHeight/4.0 &&x<4*windowWidth/5.0
                && Math.abs(x-mOldX)>Math.abs(y-mOldY)
                && Math.abs(x-mOldX)>50
                && Math.abs(y-mOldY)<20
                && x > mOldX)  {
            return true;
        }

        // Any other fling is left to the superclass.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Each isMid* answers from the last onScroll classification, which stays in place until
     * reset().
     */
    public boolean isMidRight() {
        return slipDirect == SlipDirect.MID_RIGHT;
    }

    public boolean isMidLeft(){
        return slipDirect == SlipDirect.MID_LEFT;
    }

    public boolean isMidUp(){
        return slipDirect == SlipDirect.MID_UP;
    }

    public boolean isMidDown(){
        return slipDirect == SlipDirect.MID_DOWN;
    }

    /**
     * NONE is the state after construction or reset(); the other values each match one onScroll
     * branch.
     */
    public enum SlipDirect {
        NONE, MID_LEFT, MID_RIGHT, MID_UP, MID_DOWN, LEFT_SLIP, RIGHT_SLIP
    }

    /**
     * A base callback with empty methods, so users override only the gestures they need.
     */
    public static class GestureCallback {

        public void onMidRightSlip() {

        }

        public void onMidLeftSlip() {

        }

        public void onLeftSlip() {

        }

        public void onRightSlip() {

        }

        public void onMidUp() {

        }

        public void onMidDown() {

        }

        public void onSingleTap() {

        }

        public void onDoubleTap2(){

        }
    }
}
