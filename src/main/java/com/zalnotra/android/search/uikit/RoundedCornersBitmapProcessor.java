/*
 * Image processor that redraws a decoded bitmap into a new bitmap from the supplier, rounding all
 * corners or only those along one edge. process can scale and center the source to a target size
 * through a shader matrix. drawCorners then paints the shaded shape: a rounded rectangle, plus,
 * for single-edge types, a plain rectangle that squares off the other corners. getId joins every
 * setting into one string.
 */
package com.zalnotra.android.search.uikit;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public final class RoundedCornersBitmapProcessor implements BitmapProcessor {
  private final int width;
  private final int height;
  private final int radius;
  private final CornerType cornerType;
  private final ImageView.ScaleType scaleType;

  @NonNull
  @Override
  public String getId() {
    return "" + width + "" + height + "" + radius + "" + 0 + "" + cornerType.ordinal() + "" + scaleType.ordinal();
  }

  public RoundedCornersBitmapProcessor(int width, int height, int radius, CornerType cornerType, ImageView.ScaleType scaleType) {
    this.width = width;
    this.height = height;
    this.radius = radius;
    this.cornerType = cornerType;
    // A null scale type falls back to CENTER_CROP, so the crop path in process applies by default.
    this.scaleType = scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType;
  }

  private void drawCorners(Canvas canvas, Paint paint, float width, float height) {
    // The rounded strip along an edge is two radii deep so it holds the full arc of each corner on
    // that edge.
    int diameter = radius * 2;
    float rightBottomWidth = width - 0;
    float rightBottomHeight = height - 0;
    RectF rect = null;
    RectF omitRect = null;
    switch (cornerType) {
      case ALL:
        rect = new RectF(0, 0, rightBottomWidth, rightBottomHeight);
        break;
      case TOP:
        // For TOP with radius 8 on a 100x60 area, the round rect spans 0..16 in height. The plain
        // rect spans 8..60, covering the strip's lower rounded corners, so only the top two stay
        // round.
        rect = new RectF(0, 0, rightBottomWidth, 0 + diameter);
        omitRect = new RectF(0, 0 + radius, rightBottomWidth, rightBottomHeight);
        break;
      case BOTTOM:
        rect = new RectF(0, rightBottomHeight - diameter, rightBottomWidth, rightBottomHeight);
        omitRect = new RectF(0, 0, rightBottomWidth, rightBottomHeight - radius);
        break;
      case LEFT:
        rect = new RectF(0, 0, 0 + diameter, rightBottomHeight);
        omitRect = new RectF(0 + radius, 0, rightBottomWidth, rightBottomHeight);
        break;
      case RIGHT:
        rect = new RectF(rightBottomWidth - diameter, 0, rightBottomWidth, rightBottomHeight);
        omitRect = new RectF(0, 0, rightBottomWidth - radius, rightBottomHeight);
        break;
    }
    canvas.drawRoundRect(rect, radius, radius, paint);
    if (omitRect != null) {
      canvas.drawRect(omitRect, paint);
    }
  }

  @Override
  public Bitmap process(@NonNull String path, @NonNull BitmapSupplier mBitmapPool, @NonNull Bitmap bitmap) {
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    // Scaling happens only when both target sizes are positive and at least one differs from the
    // bitmap. Otherwise the output keeps the bitmap's size.
    boolean transform = width > 0 && height > 0 && (width != bitmapWidth || height != bitmapHeight);

    int newWidth = bitmapWidth;
    int newHeight = bitmapHeight;
    float scale = 1.0f;
    float dx = 0.0f;
    float dy = 0.0f;
    if (transform) {
      switch (scaleType) {
        case CENTER_CROP: {
          // Compares aspect ratios by cross-multiplying. For a 400x200 source into 100x100, 40000
          // > 20000, so scale = 0.5. The scaled width is 200 and dx = -50, which centers the crop
          // horizontally.
          if (bitmapWidth * height > bitmapHeight * width) {
            scale = height / (float) bitmapHeight;
            newWidth = (int) (bitmapWidth * scale + 0.5);
            float widthV = bitmapWidth * scale;
            dx = (width - widthV) * 0.5f;
            newHeight = height;
          } else {
            scale = width / (float) bitmapWidth;
            newHeight = (int) (bitmapHeight * scale + 0.5);
            float heightV = bitmapHeight * scale;
            dy = (height - heightV) * 0.5f;
            newWidth = width;
          }
          break;
        }
        // These types keep scale 1 and no offset, so the source is drawn at its own size from the
        // top-left corner of the target.
        case CENTER_INSIDE:
        case FIT_CENTER:
        case FIT_START:
        case FIT_END:
        case FIT_XY:
        case CENTER:
        case MATRIX:
        {
          break;
        }
      }
    }
    // When transforming, the output always has the target size; newWidth and newHeight matter only
    // when it does not.
    Bitmap newBitmap = transform ? mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888) : mBitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    Paint cornerPaint = new Paint();
    cornerPaint.setAntiAlias(true);
    // CLAMP repeats the edge pixels wherever the painted shape extends past the source.
    Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    if (transform) {
      Matrix matrix = new Matrix();
      matrix.setScale(scale, scale);
      // The shader applies the scale first and then the centering offset.
      matrix.postTranslate(dx, dy);
      shader.setLocalMatrix(matrix);
    }
    cornerPaint.setShader(shader);
    drawCorners(canvas, cornerPaint, transform ? width : newWidth, transform ? height : newHeight);
    return newBitmap;
  }

  public enum CornerType{
    ALL, TOP, BOTTOM, LEFT, RIGHT
  }
}
