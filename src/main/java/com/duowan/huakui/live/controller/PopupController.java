/*
 * Base class for popup controls built on a PopupWindow. The constructor creates the window, makes
 * it close on touches outside it, and looks up the WindowManager. setContentView must be called
 * before show, or show throws IllegalStateException. show runs the onBeforeShow hook first, so a
 * subclass can assign background there. It then applies that background (or an empty
 * BitmapDrawable), wrap-content size and touch, focus and outside-touch flags, and sets the
 * content view again.
 */
package com.duowan.huakui.live.controller;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出控件基类
 */
public class PopupController {
    protected WindowManager windowManager;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected Drawable background = null;
    protected Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PopupController(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        // An ACTION_OUTSIDE event closes the window and is consumed. Every other touch returns
        // false, so the window handles it normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 设置弹出框内容视图
     *
     * @param contentView 内容视图
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    /**
     * 消失
     */
    protected void onDismiss() {

    }

    /**
     * 显示之前回调
     */
    protected void onBeforeShow() {

    }

    /**
     * 显示
     */
    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onBeforeShow();

        // background is read only after onBeforeShow. A null value is replaced with an empty
        // drawable, so the window always has some background set.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(contentView);
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
