/*
 * Animates one drawable along a randomly bent cubic Bézier path over 3000 ms, driven by a caller
 * that passes a timestamp to draw on every frame. The constructor or reset picks two control
 * points between the start and end points. Each draw turns elapsed time into a ratio from 0 to 1,
 * derives scale and alpha from it, evaluates the curve for the position and draws through one
 * reused Matrix. isFinished reports completion once draw has measured at least 3000 ms.
 */
package com.duowan.huakui.live.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class BezierDrawableAnimator {

    private long startTime = 0;//开始运行时间

    private long elapsed = 0;//运行的时长
    //开始位置
    private PointF startPoint = null;
    //控制点1
    private PointF control1 = null;
    //控制点2
    private PointF control2 = null;
    //结束点
    private PointF endPoint = null;
    //当前位置
    private PointF currentPoint = null;

    private Drawable drawable = null;

    private Matrix matrix = null;


    public BezierDrawableAnimator(Drawable drawable, PointF startPoint, PointF endPoint) {
        this.drawable = drawable;
        matrix = new Matrix();
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        control1 = computeControl1(startPoint, endPoint);
        control2 = computeControl2(startPoint, endPoint);
        currentPoint = new PointF();
    }

    /**
     * Lets the same instance be reused for a new flight: zeroing startTime restarts the clock on
     * the next draw, while matrix and currentPoint are kept and overwritten every frame.
     */
    public void reset(Drawable drawable, PointF startPoint, PointF endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        control1 = computeControl1(startPoint, endPoint);
        control2 = computeControl2(startPoint, endPoint);
        startTime = 0;
        elapsed = 0;
        this.drawable = drawable;
    }

    //每次调用，检测时间，计算新的点，绘制drawable中的drawable
    public void draw(Canvas canvas, long currentTime) {
        try {
            // The first call only records the clock and draws nothing, so timing starts at the
            // first frame rather than at construction or reset; a real time of 0 would be taken as
            // "not started".
            if (startTime == 0) {
                startTime = currentTime;
                return;
            }
            elapsed = currentTime - startTime;
            // Example: 1500 ms elapsed gives ratio 0.5. Past 3000 ms the ratio exceeds 1 and the
            // frame is skipped, but at exactly 3000 ms it is still drawn once at ratio 1.
            float ratio = elapsed * 1f / 3000f;
            //超过3秒，就返回
            if (ratio > 1f) {
                return;
            }

            // In the first 10% the scale grows from 0 to 0.75 (7.5 × 0.1). After that it creeps
            // from about 0.775 up to 1.0, always pivoting on the drawable's intrinsic centre.
            if (ratio <= 0.1) {
                matrix.setScale(7.5f * ratio, 7.5f * ratio, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            } else {
                matrix.setScale((float) (0.75 + 0.25 * ratio), (float) (0.75 + 0.25 * ratio), drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            }
            // Alpha is set back to opaque every frame because earlier frames may have faded it;
            // from ratio 0.7 it falls linearly, e.g. 0.7 gives (int)(0.3 × 3.3 × 255) = 252 and
            // 1.0 gives 0.
            drawable.setAlpha(255);
            if (ratio >= 0.7) {
                drawable.setAlpha((int) ((1 - ratio) * 3.3f * 255));
            }
            updatePosition(ratio);
            // The translate is post-applied after the scale, so the scaled drawable is moved to
            // the curve point; setMatrix then replaces the canvas's whole matrix.
            matrix.postTranslate(currentPoint.x, currentPoint.y);
            canvas.setMatrix(matrix);
            drawable.draw(canvas);
        } catch (Throwable thw) {
            // Any exception thrown while drawing is printed and that frame is dropped.
            thw.printStackTrace();
        }
    }

    public boolean isFinished() {
        return elapsed >= 3000;
    }

    //计算第一个控制点：y取起点到终点的1/3处，x取两端中点加随机偏移
    private PointF computeControl1(PointF startPoint, PointF endPoint) {
        PointF control = new PointF();
        control.y = (int) ((endPoint.y - startPoint.y) / 3f) + startPoint.y;  //y取起点到终点的1/3处
        // Example: start (100, 1000) and end (300, 100) give y = (int)(-300) + 1000 = 700 and x =
        // 200 plus an offset in [-100, 99].
        control.x = new Random().nextInt(200) - 100 + (endPoint.x + startPoint.x) / 2;  //x坐标为头尾坐标的中间点+随机阀值
        return control;
    }


    private PointF computeControl2(PointF startPoint, PointF endPoint) {
        PointF control = new PointF();
        control.y = (int) ((endPoint.y - startPoint.y) / 3f * 2) + startPoint.y;  //y取起点到终点的2/3处
        control.x = new Random().nextInt(200) - 100 + (endPoint.x + startPoint.x) / 2;  //x坐标为头尾坐标的中间点+随机阀值
        return control;
    }

    /**
     * Per axis this evaluates (1-t)^3·start + 3t(1-t)^2·control1 + 3t^2(1-t)·control2 + t^3·end
     * into the reused currentPoint; ratio 0 yields startPoint and ratio 1 yields endPoint.
     */
    private void updatePosition(float ratio) {
        currentPoint.x = (float) (Math.pow(1 - ratio, 3) * startPoint.x + control1.x * 3f * ratio * Math.pow(1 - ratio, 2) + control2.x * 3f * (Math.pow(
                ratio, 2)) * (1 - ratio) + endPoint.x * Math.pow(ratio, 3));
        currentPoint.y = (float) (Math.pow(1 - ratio, 3) * startPoint.y + control1.y * 3f * ratio * Math.pow(1 - ratio, 2) + control2.y * 3f * (Math.pow(
                ratio, 2)) * (1 - ratio) + endPoint.y * Math.pow(ratio, 3));
    }

}
