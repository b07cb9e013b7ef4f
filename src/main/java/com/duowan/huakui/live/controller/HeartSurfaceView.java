/*
 * Draws floating heart drawables on a transparent SurfaceView kept above the window, using its own
 * thread instead of onDraw. addHeart picks a drawable, centres the start point on it and reuses a
 * finished BezierDrawableAnimator or appends a new one to particles. surfaceCreated clears the
 * surface and starts DrawThread, which keeps clearing the canvas and asking every particle to draw
 * at the current uptime; surfaceDestroyed stops and joins it. The particles list is the shared
 * state, locked on itself in both addHeart and the draw loop.
 */
package com.duowan.huakui.live.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.huakui.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 点赞、心形效果生成控制View
 * 
 */
public class HeartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Render loop that runs until setRunning(false) or until lockCanvas returns null.
     */
    class DrawThread extends Thread {

        private SurfaceHolder surfaceHolder = null;

        /**
         * Volatile so the stop set from surfaceDestroyed is seen by the loop thread.
         */
        private volatile boolean running = false;

        public DrawThread(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        public void setRunning(boolean isRunning) {
            running = isRunning;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                // With no particles the loop skips locking the canvas.
                if (particles.size() <= 0) {
                    continue;
                }
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    break;
                }
                try {
                    synchronized (canvas) {
                        // Cleared each frame with CLEAR so only current particle positions show
                        // over the content below.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        // Every particle in a frame is drawn against the same uptimeMillis
                        // timestamp.
                        long curTime = SystemClock.uptimeMillis();
                        synchronized (particles) {
                            for (int i = 0; i < particles.size(); i++) {
                                BezierDrawableAnimator animator = particles.get(i);
                                animator.draw(canvas, curTime);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The locked canvas is posted back even when a particle throws, so the surface
                    // is not left locked.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

    }

    private DrawThread drawThread = null;

    private SurfaceHolder holder;

    private Drawable heart1Drawable = null;

    private Drawable heart2Drawable = null;

    private Drawable heart3Drawable = null;

    private Drawable heart4Drawable = null;

    private Drawable heart5Drawable = null;

    private Drawable heartKissDrawable = null;

    /**
     * Particle pool shared by addHeart and DrawThread; finished entries are reset and reused
     * rather than removed, so the list only grows.
     */
    private ArrayList<BezierDrawableAnimator> particles = new ArrayList<BezierDrawableAnimator>();

    public HeartSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    public HeartSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public HeartSurfaceView(Context context) {
        super(context);
        initDrawables();
    }

    private void initDrawables() {
        // Drawing happens only through the holder: the surface sits on top with a transparent
        // format, and setWillNotDraw skips onDraw.
        setZOrderOnTop(true);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        setWillNotDraw(true);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        heart1Drawable = getResources().getDrawable(R.mipmap.hua_heart1);
        heart1Drawable.setBounds(0, 0, heart1Drawable.getIntrinsicWidth(),
                        heart1Drawable.getIntrinsicHeight());
        heart2Drawable = getResources().getDrawable(R.mipmap.hua_heart2);
        heart2Drawable.setBounds(0, 0, heart2Drawable.getIntrinsicWidth(),
                        heart2Drawable.getIntrinsicHeight());
        heart3Drawable = getResources().getDrawable(R.mipmap.hua_heart3);
        heart3Drawable.setBounds(0, 0, heart3Drawable.getIntrinsicWidth(),
                        heart3Drawable.getIntrinsicHeight());
        heart4Drawable = getResources().getDrawable(R.mipmap.hua_heart4);
        heart4Drawable.setBounds(0, 0, heart4Drawable.getIntrinsicWidth(),
                        heart4Drawable.getIntrinsicHeight());
        heart5Drawable = getResources().getDrawable(R.mipmap.hua_heart5);
        heart5Drawable.setBounds(0, 0, heart5Drawable.getIntrinsicWidth(),
                        heart5Drawable.getIntrinsicHeight());

        heartKissDrawable = getResources().getDrawable(R.mipmap.hua_heart_kiss);
        heartKissDrawable.setBounds(0, 0, heartKissDrawable.getIntrinsicWidth(),
                        heartKissDrawable.getIntrinsicHeight());
    }

    public void addHeart(PointF startPoint, PointF endPoint) {
        addHeart(startPoint, endPoint, false);
    }

    /**
     * Previous random pick; starting at 0 means the first heart is never heart1.
     */
    int lastHeartIndex = 0;

    public void addHeart(PointF startPoint, PointF endPoint, boolean kiss) {
        int type = 0;
        // Redraws a random index 0 to 5 until it differs from the last, so consecutive hearts
        // differ; index 5 is the kiss drawable.
        for (type = new Random().nextInt(6); lastHeartIndex == type; type =new Random().nextInt(6));
        lastHeartIndex = type;
        Drawable drawable = null;
        if (type == 0)
            drawable = heart1Drawable;
        else if (type == 1)
            drawable = heart2Drawable;
        else if (type == 2)
            drawable = heart3Drawable;
        else if (type == 3)
            drawable = heart4Drawable;
        else if (type == 4)
            drawable = heart5Drawable;
        else if (type == 5)
            drawable = heartKissDrawable;

        // kiss forces the kiss drawable, yet lastHeartIndex still records the random pick.
        if (kiss)
            drawable = heartKissDrawable;

        synchronized (particles) {
            BezierDrawableAnimator valid = null;
            for (int i = 0; i < particles.size(); i++) {
                BezierDrawableAnimator animator = particles.get(i);
                if (animator.isFinished()) {
                    valid = animator;
                    break;
                }
            }
            // Shifts the caller's own PointF by half the drawable size so the heart is centred on
            // it, e.g. a 40x40 drawable at (100, 200) starts at (80, 180).
            startPoint.x -= drawable.getIntrinsicWidth() / 2;
            startPoint.y -= drawable.getIntrinsicHeight() / 2;
            if (valid != null) {
                valid.reset(drawable, startPoint, endPoint);
            } else {
                BezierDrawableAnimator animator = new BezierDrawableAnimator(drawable, startPoint,
                                endPoint);
                particles.add(animator);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clears stale pixels once, then starts a fresh draw thread bound to this surface.
        try {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                c.drawColor(0, PorterDuff.Mode.CLEAR);
                holder.unlockCanvasAndPost(c);
            }
            this.holder = holder;
            drawThread = new DrawThread(holder);
            drawThread.setRunning(true);
            drawThread.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop and waits for it to exit so the thread no longer locks a canvas once the
        // surface is gone.
        if (drawThread != null) {
            drawThread.setRunning(false);
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
