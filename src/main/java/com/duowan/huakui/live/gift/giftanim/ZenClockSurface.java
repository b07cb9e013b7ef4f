/*
 * A transparent SurfaceView that plays one gift animation at a time on a background DrawThread.
 * play stops and joins any running thread before starting a new one, and surfaceDestroyed does the
 * same, so no two threads draw at once. The thread reads the frames from a zip, draws them at the
 * zip's frame interval, clears the surface and then posts the finished task to the listener on the
 * main thread through mainHandler.
 */
package com.duowan.huakui.live.gift.giftanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;

/**
 * 礼物动画画布：在绘制线程上逐帧绘制动画包中的图片
 */
public class ZenClockSurface extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Draws the frames of one zip once, centred and at most size px wide, then reports the task
     * on the main thread, also when stopped or when the surface is gone.
     */
    class DrawThread extends Thread {
        private final GiftAnimTask task;
        private final String zipPath;
        private final int size;
        private final TaskListener listener;
        /**
         * Volatile because stop() writes it from another thread; the loop checks it before every
         * frame, so a stop takes effect at the next frame.
         */
        private volatile boolean running = true;

        DrawThread(GiftAnimTask task, String zipPath, int size, TaskListener listener) {
            this.task = task;
            this.zipPath = zipPath;
            this.size = size;
            this.listener = listener;
        }

        @Override
        public void run() {
            GiftAnimZipEntity entity = GiftAnimDownloader.parseZip(zipPath);
            try {
                if (entity != null) {
                    for (String key : entity.keys) {
                        long start = SystemClock.uptimeMillis();
                        // A failed lockCanvas, for example before the surface is created or after
                        // it is gone, ends the animation early.
                        if (!running || !drawFrame(entity, key)) {
                            break;
                        }
                        // Sleeps only what is left of spaceTime after decoding and drawing: with
                        // spaceTime 80 ms and a frame taking 30 ms it sleeps 50 ms, and a 100 ms
                        // frame gets no sleep.
                        Thread.sleep(Math.max(0, entity.spaceTime - (SystemClock.uptimeMillis() - start)));
                    }
                }
                // Clears the last frame so nothing stays on screen after the animation.
                drawFrame(null, null);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (entity != null) {
                    GiftAnimDownloader.closeQuietly(entity.finalZipfile);
                }
                // Posted in finally so the listener hears of the task even when parsing fails or
                // drawing throws.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTask(task);
                    }
                });
            }
        }

        /**
         * A null key only clears the surface. Returns false when the surface cannot be locked.
         */
        private boolean drawFrame(GiftAnimZipEntity entity, String key) {
            Bitmap bitmap = null;
            if (key != null) {
                try {
                    InputStream is = entity.finalZipfile.getInputStream(entity.finalZipfile.getEntry(key));
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Canvas canvas = getHolder().lockCanvas();
            if (canvas == null) {
                return false;
            }
            try {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (bitmap != null) {
                    // Scales to at most size px wide keeping the aspect ratio: a 300x400 frame
                    // with size 600 on a 720x1280 canvas is drawn 600x800 at left 60, top 240.
                    int w = Math.min(size, canvas.getWidth());
                    int h = w * bitmap.getHeight() / bitmap.getWidth();
                    int left = (canvas.getWidth() - w) / 2;
                    int top = (canvas.getHeight() - h) / 2;
                    canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
                    // Each frame is decoded fresh, so its bitmap is recycled right after drawing.
                    bitmap.recycle();
                }
            } finally {
                getHolder().unlockCanvasAndPost(canvas);
            }
            return true;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DrawThread drawThread;

    public ZenClockSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ZenClockSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZenClockSurface(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 透明并置于顶层，所有绘制都在绘制线程上
        setZOrderOnTop(true);
        setWillNotDraw(true);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Plays the zip at zipPath, dropping any animation still running.
     */
    void play(GiftAnimTask task, String zipPath, int size, TaskListener listener) {
        stop();
        drawThread = new DrawThread(task, zipPath, size, listener);
        drawThread.start();
    }

    public void stop() {
        if (drawThread != null) {
            drawThread.running = false;
            try {
                // join waits until the thread notices running is false after its current frame and
                // sleep, so the calling thread blocks meanwhile.
                drawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }
}
