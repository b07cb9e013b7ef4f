/*
 * Custom view that draws a full translucent ring as the track and overlays a coloured arc for
 * progress/max; each setter stores its value and calls invalidate so onDraw repaints with it.
 */
package com.duowan.huakui.live.gift.gftmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.huakui.utils.DisplayUtils;

/**
 * 圆环进度条，从顶部顺时针绘制进度
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(context, 3));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view bounds, since
        // a stroke is centred on the oval's edge.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawOval(oval, paint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 of max 100
        // gives a 90 degree quarter ring. A max of zero or less draws only the track.
        if (max > 0) {
            paint.setColor(Color.parseColor("#FF4E7C"));
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
