/*
 * Draws a run of text in its own color and text size in place of the original characters, centred
 * vertically between the line's top and bottom. Both draw and getSize copy the host paint and
 * apply the same color and size, so the width reserved for the span matches the width drawn.
 */
package com.zalnotra.android.pdp.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public final class ColorSizeSpan extends ReplacementSpan {

  private int textSize;
  private int color;

  @Override
  public final void draw(Canvas canvas, CharSequence text, int start, int end, float x,
    int top, int y, int bottom, Paint paint) {
    text = text.subSequence(start, end);

    // The copy keeps color and size changes off the paint shared with the surrounding text.
    Paint p = new TextPaint(paint);
    p.setColor(color);
    p.setTextSize(textSize);

    Paint.FontMetricsInt fm = p.getFontMetricsInt();

    int newY = (y + y + fm.ascent + fm.descent) / 2; // vertical center of the text when drawn at baseline y

    // Moves the baseline by the gap between the text centre and the line centre; e.g. y=40,
    // ascent=-20, descent=6, top=10, bottom=50 gives newY=33 and line centre 30, so drawing
    // happens at baseline 37.
    canvas.drawText(text.toString(), x,
      y - ((newY - (bottom + top) / 2)), // 计算出 y 位置，使其垂直居中
      p);
  }

  @Override
  public final int getSize(Paint paint, CharSequence text, int start, int end,
    Paint.FontMetricsInt fm) {
    text = text.subSequence(start, end);

    Paint p = new TextPaint(paint);
    p.setColor(color);
    p.setTextSize(textSize);

    // Only the width is returned; fm is not changed here.
    return (int) p.measureText(text.toString());
  }

  public ColorSizeSpan(int size, int color) {
    textSize = size;
    this.color = color;
  }

}
