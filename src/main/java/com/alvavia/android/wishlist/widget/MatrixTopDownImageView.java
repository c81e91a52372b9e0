/*
 * An image view that scales its drawable uniformly to the view's width, anchored at the top-left.
 * The matrix takes effect only when the view's scale type is MATRIX.
 */
package com.alvavia.android.wishlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class MatrixTopDownImageView extends TUrlImageView {
  // 画图的matrix
  private Matrix drawMatrix;

  public MatrixTopDownImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MatrixTopDownImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, 0);
    drawMatrix = new Matrix();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    final Drawable drawable = getDrawable();
    if (drawable != null) {
      // Resetting on every draw stops scales from building up across frames.
      drawMatrix.reset();

      float dwidth = drawable.getIntrinsicWidth();
      float dheight = drawable.getIntrinsicHeight();

      // 按视图宽度等比缩放
      float scale = getWidth() / dwidth;
      float vheight = getHeight();

      // Example: a 500-pixel-wide drawable in a 1000-pixel-wide view gets a scale of 2 on both
      // axes.
      drawMatrix.postScale(scale, scale);
      setImageMatrix(drawMatrix);
    }
    super.onDraw(canvas);
  }
}
