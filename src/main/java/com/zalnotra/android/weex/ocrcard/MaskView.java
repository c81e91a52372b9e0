/*
 * Draws a translucent dark overlay with a rounded-rectangle hole outlined in blue. onSizeChanged
 * works out the hole's rectangle from the view size, and onDraw rebuilds the rounded path from it
 * on each draw, so the hole is empty until the first size change.
 */
package com.zalnotra.android.weex.ocrcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.taobao.windvane.util.WindVaneUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.android.rocket.util.RocketScreenUtil;

public class MaskView extends View {
  private int maskColor = Color.argb(76, 0, 0, 0);
  private Rect cutoutRect = new Rect();
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Path cutoutPath = new Path();
  private int cornerRadius;
  private boolean narrowScreen;

  public MaskView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // A software layer makes the CLEAR paint erase this view's own pixels, leaving the hole
    // transparent over whatever lies beneath.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // border paint
    borderPaint.setColor(Color.argb(255, 0, 165, 255));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(WindVaneUtils.scaleByScreenWidth(getContext(), 4.0F));
    //clear paint
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    cornerRadius = WindVaneUtils.scaleByScreenWidth(getContext(), 16.0F);
    int screenHeight = RocketScreenUtil.getScreenHeight(getContext());
    int width = RocketScreenUtil.getScreenWidth(getContext());
    int height = width * 4 / 3;
    // This is the same short-screen test the preview and the activity use, so the hole is centred
    // when the preview is square.
    if (screenHeight < WindVaneUtils.scaleByScreenWidth(getContext(), 220.0F) + height) {
      narrowScreen = true;
    }
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float left = cutoutRect.left;
    float top = cutoutRect.top;
    float right = cutoutRect.right;
    float bottom = cutoutRect.bottom;

    float rx = cornerRadius;
    float ry = cornerRadius;

    cutoutPath.reset();
    // Each corner is a quadratic curve of cornerRadius, and lineW and lineH are the straight
    // lengths left once two corners are removed.
    float lineW = right - left - 2 * rx;
    float lineH = bottom - top - 2 * ry;
    cutoutPath.moveTo(left, top + ry);
    cutoutPath.rQuadTo(0, -ry, rx, -ry);
    cutoutPath.rLineTo(lineW, 0);
    cutoutPath.rQuadTo(rx, 0, rx, ry);
    cutoutPath.rLineTo(0, lineH);
    cutoutPath.rQuadTo(0, ry, -rx, ry);
    cutoutPath.rLineTo(-lineW, 0);
    cutoutPath.rQuadTo(-rx, 0, -rx, -ry);
    cutoutPath.rLineTo(0, -lineH);
    cutoutPath.close();

    canvas.drawColor(maskColor);

    // The stroke is drawn first, then the filled clear erases everything inside the path,
    // including the stroke's inner half, so only the outer half of the border stays visible.
    canvas.drawPath(cutoutPath, borderPaint);
    canvas.drawPath(cutoutPath, clearPaint);
  }

  @Override
  protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The hole is 80% of the width with a 613:392 aspect. For a 1080x1440 view this gives width
    // 864, height 552, left 108 and top (1440-552)*2/5 = 355, or 444 on a narrow screen, where the
    // hole is centred.
    int width = (int) (w * 0.8F);
    int height = width * 392 / 613;
    int left = (w - width) / 2;
    int top = (h - height) * 2 / 5;
    if (narrowScreen) {
      top = (h - height) / 2;
    }
    int right = width + left;
    int bottom = height + top;
    cutoutRect.left = left;
    cutoutRect.top = top;
    cutoutRect.right = right;
    cutoutRect.bottom = bottom;
  }
}
