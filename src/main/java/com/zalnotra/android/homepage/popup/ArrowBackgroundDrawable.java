/*
 * Draws a filled rectangle with a triangular arrow on its right edge, in two separate colours,
 * fitted to the drawable's bounds.
 */
package com.zalnotra.android.homepage.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background that draws a rect background with an arrow pointing towards the right.
 */
public class ArrowBackgroundDrawable extends Drawable {

  /**
   * One anti-aliased paint is shared by both shapes, and its colour is switched before each draw
   * call.
   */
  private final Paint paint;
  private final int backgroundColor;
  private final int arrowColor;
  /**
   * arrowWidth is taken from the right of the bounds, and arrowHeight is the length of the arrow's
   * base, centred vertically.
   */
  private final int arrowWidth;
  private final int arrowHeight;

  public ArrowBackgroundDrawable(int backgroundColor, int arrowColor,
      int arrowWidth, int arrowHeight) {
    this.backgroundColor = backgroundColor;
    this.arrowColor = arrowColor;
    this.arrowWidth = arrowWidth;
    this.arrowHeight = arrowHeight;

    this.paint = new Paint();
    paint.setAntiAlias(true);
  }

  @Override
  public final void draw(Canvas canvas) {
    Rect rect = getBounds();
    paint.setColor(backgroundColor);
    // The rectangle stops arrowWidth short of the right bound, leaving that strip for the arrow.
    canvas.drawRect(rect.left, rect.top, rect.right - arrowWidth, rect.bottom, paint);
    paint.setColor(arrowColor);
    Path path = new Path();
    // The triangle's base lies on the rectangle's right edge, centred on the bounds, and its tip
    // touches the right bound at mid-height. For example, bounds 0,0,100,40 with width 10 and
    // height 12 give the points (90,14), (100,20) and (90,26).
    path.moveTo(rect.right - arrowWidth, rect.top + (rect.bottom - rect.top) / 2F - ((float) arrowHeight) / 2F);
    path.lineTo(rect.right, rect.centerY());
    path.lineTo(rect.right - arrowWidth, rect.bottom - (rect.bottom - rect.top) / 2F + ((float) arrowHeight) / 2F);
    path.close();
    canvas.drawPath(path, paint);
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
