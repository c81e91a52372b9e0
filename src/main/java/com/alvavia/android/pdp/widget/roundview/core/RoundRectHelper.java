/*
 * Builds a rounded-corner mask, with an optional border stroke, for a host view. The host calls
 * init once to read radii, stroke and layer options from attributes, then onSizeChanged to rebuild
 * rects and radii. In each draw pass it calls beginLayer before its own drawing and drawRound
 * after it. drawRound erases what lies outside the rounded shape inside the saved layer and then
 * restores that layer, so the two calls must be paired in one pass.
 */
package com.alvavia.android.pdp.widget.roundview.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelio.android.R;

// 圆角 mask
public final class RoundRectHelper {

  /**
   * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
   * bottom-left, as Path.addRoundRect reads them. Each is the corner radius minus the full stroke
   * width, so the fill sits inside the border.
   */
  private float[] fillRadii;

  /**
   * Corner radii minus half the stroke width, since a stroke is centred on its path.
   */
  private float[] strokeRadii;

  /**
   * Whole view, from 0,0 to w,h.
   */
  private RectF fullRect;

  /**
   * View inset by the stroke width on every side; the fill shape and the default layer bounds.
   */
  private RectF boundsRect;

  /**
   * View inset by half the stroke width, the centre line of the border stroke.
   */
  private RectF strokeRect;

  private float radiusTopLeft;
  private float radiusTopRight;
  private float radiusBottomLeft;
  private float radiusBottomRight;

  private float strokeWidth;
  private int strokeColor;
  private ColorStateList strokeColors;

  /**
   * When set, the layer spans fullRect on API levels above P, and init puts view groups on a
   * software layer from P on.
   */
  private boolean useLayerClip;

  private Path path;

  private Path clipPath;

  private Paint paint;

  private PorterDuffXfermode xfermode;

  /**
   * When set, onSizeChanged replaces all four radii read in init.
   */
  private boolean autoRadius;

  public final void onSizeChanged(int w, int h) {
    if (autoRadius) {
      float radius = (float) Math.min(h, w) * 1.0F / 2.0F;
      this.radiusTopLeft = radius;
      this.radiusTopRight = radius;
      this.radiusBottomRight = radius;
      this.radiusBottomLeft = radius;
    }

    float[] radii = this.fillRadii;
    // With radius 60 and stroke 4, the fill radii become 56 here and the stroke radii 58 below.
    float value = this.radiusTopLeft - this.strokeWidth;
    radii[0] = value;
    radii[1] = value;
    value = this.radiusTopRight - this.strokeWidth;
    radii[2] = value;
    radii[3] = value;
    value = this.radiusBottomRight - this.strokeWidth;
    radii[4] = value;
    radii[5] = value;
    value = this.radiusBottomLeft - this.strokeWidth;
    radii[6] = value;
    radii[7] = value;
    radii = this.strokeRadii;
    value = this.radiusTopLeft - this.strokeWidth / 2.0F;
    radii[0] = value;
    radii[1] = value;
    value = this.radiusTopRight - this.strokeWidth / 2.0F;
    radii[2] = value;
    radii[3] = value;
    value = this.radiusBottomRight - this.strokeWidth / 2.0F;
    radii[4] = value;
    radii[5] = value;
    value = this.radiusBottomLeft - this.strokeWidth / 2.0F;
    radii[6] = value;
    radii[7] = value;
    // These rects are null only until init has run.
    RectF rect = this.boundsRect;
    if (rect != null) {
      rect.set(this.strokeWidth, this.strokeWidth, (float) w - this.strokeWidth, (float) h - this.strokeWidth);
    }

    rect = this.strokeRect;
    if (rect != null) {
      rect.set(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, (float) w - this.strokeWidth / 2.0F, (float) h - this.strokeWidth / 2.0F);
    }

    rect = this.fullRect;
    if (rect != null) {
      rect.set(0.0F, 0.0F, (float) w, (float) h);
    }

  }

  public final void drawRound(Canvas canvas, int[] drawableStates) {
    // One paint serves both the mask and the stroke, so reset clears the stroke settings from the
    // previous frame.
    this.paint.reset();

    this.path.reset();
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setXfermode(this.xfermode);
    this.path.addRoundRect(this.boundsRect, this.fillRadii, Path.Direction.CCW);
    // From API 23 the mode is DST_OUT and the drawn shape is the full rect minus the rounded rect,
    // which erases only the corners. Below that the mode is DST_IN and the rounded rect itself is
    // drawn, which keeps only what lies inside it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      this.clipPath.reset();
      this.clipPath.addRect(this.fullRect, Path.Direction.CCW);
      this.clipPath.op(this.path, Path.Op.DIFFERENCE);
      canvas.drawPath(this.clipPath, this.paint);
    } else {
      canvas.drawPath(this.path, this.paint);
    }

    // Clears the mode before restore so the stroke below paints normally.
    this.paint.setXfermode(null);
    // Pops the layer saved in beginLayer and composites the masked content. The stroke drawn next
    // therefore lands outside the mask.
    canvas.restore();
    if (this.strokeWidth > 0.0F) {
      // A stateful list picks the colour for the current drawable states and falls back to its
      // default colour.
      if (this.strokeColors != null && this.strokeColors.isStateful()) {
        this.strokeColor = this.strokeColors.getColorForState(drawableStates, this.strokeColors.getDefaultColor());
      }

      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(this.strokeWidth);
      this.paint.setColor(this.strokeColor);
      this.path.reset();
      this.path.addRoundRect(this.strokeRect, this.strokeRadii, Path.Direction.CCW);
      canvas.drawPath(this.path, this.paint);
    }

  }

  public final void init(Context context, AttributeSet attrs, View view) {
    if (view instanceof ViewGroup && view.getBackground() == null) {
      view.setBackgroundColor(Color.parseColor("#00000000"));
    }

    this.fillRadii = new float[8];
    this.strokeRadii = new float[8];
    this.paint = new Paint();
    this.boundsRect = new RectF();
    this.strokeRect = new RectF();
    this.fullRect = new RectF();
    this.path = new Path();
    this.clipPath = new Path();
    this.xfermode = new PorterDuffXfermode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
    // -1 is opaque white as an ARGB int; it stays the stroke colour when the attribute is absent.
    this.strokeColor = -1;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
    if (typedArray == null) {
      return;
    }

    // Indices are positions in the RoundView styleable. For example, with index 5 at 8 and only
    // index 10 set to 12: the top corners default to 12 because bottomLeftRadius is positive, and
    // the bottom corners default to 8 because bottomRightRadius is 8. Indices 9, 11, 0 and 2
    // override each of these.
    float radius = typedArray.getDimension(5, 0.0F);
    float topLeftRadius = typedArray.getDimension(3, radius);
    float topRightRadius = typedArray.getDimension(6, radius);
    float bottomLeftRadius = typedArray.getDimension(10, radius);
    float bottomRightRadius = typedArray.getDimension(1, radius);
    this.radiusTopLeft = typedArray.getDimension(9, bottomLeftRadius > 0.0F ? bottomLeftRadius : topLeftRadius);
    this.radiusTopRight = typedArray.getDimension(11, bottomLeftRadius > 0.0F ? bottomLeftRadius : topRightRadius);
    this.radiusBottomLeft = typedArray.getDimension(0, bottomRightRadius > 0.0F ? bottomRightRadius : topLeftRadius);
    this.radiusBottomRight = typedArray.getDimension(2, bottomRightRadius > 0.0F ? bottomRightRadius : topRightRadius);
    this.strokeWidth = typedArray.getDimension(8, 0.0F);
    this.strokeColor = typedArray.getColor(7, this.strokeColor);
    // Reads the same index as the colour above; drawRound uses it only when it is stateful.
    this.strokeColors = typedArray.getColorStateList(7);
    this.useLayerClip = typedArray.getBoolean(4, false);
    if (this.useLayerClip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && view instanceof ViewGroup) {
      view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    typedArray.recycle();
  }

  public final void beginLayer(Canvas canvas) {
    // The layer is the full view only when useLayerClip is set above P. Otherwise it is the
    // stroke-inset bounds. drawRound restores this save.
    RectF layerBounds = this.useLayerClip && Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? this.fullRect : this.boundsRect;
    canvas.saveLayer(layerBounds, null, 31);
  }

  /**
   * Takes effect at the next onSizeChanged, not immediately.
   */
  public final void enableAutoRadius() {
    this.autoRadius = true;
  }
}
