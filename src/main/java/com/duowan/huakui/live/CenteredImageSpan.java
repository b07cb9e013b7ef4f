/*
 * An ImageSpan that centres its drawable vertically on the text line. getSize reserves the
 * drawable's width and rewrites the line metrics so the line is as tall as the drawable, split
 * evenly around the text's centre. draw then translates the canvas so the drawable sits midway
 * between the line's top and bottom.
 */
package com.duowan.huakui.live;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

 public CenteredImageSpan(Drawable b, int verticalAlignment) {
  super(b, verticalAlignment);
 }

 @Override
 public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
  Drawable d = getDrawable();
  Rect rect = d.getBounds();

  if (fm != null) {
   Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
   int fontHeight = pfm.bottom - pfm.top;
   int drHeight = rect.bottom - rect.top;
   // Example: a drawable 40 high with a font 32 high gives top 12 and bottom 28, so ascent -28 to
   // descent 12 spans exactly 40.
   int top = drHeight / 2 - fontHeight / 4;
   int bottom = drHeight / 2 + fontHeight / 4;

   fm.ascent = -bottom;
   fm.top = -bottom;
   fm.bottom = top;
   fm.descent = top;
  }

  return rect.right;
 }

 @Override
 public void draw(Canvas canvas, CharSequence text, int start, int end,float x, int top, int y, int bottom, Paint paint) {
  Drawable b = getDrawable();
  canvas.save();

  // Example: a line from 100 to 150 with a drawable bottom of 40 translates to 105, which leaves 5
  // pixels above and below.
  int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

  canvas.translate(x, transY);
  b.draw(canvas);
  canvas.restore();
 }
}
