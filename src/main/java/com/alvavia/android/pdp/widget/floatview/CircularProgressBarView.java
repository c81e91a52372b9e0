/*
 * Draws a ring-shaped progress indicator: a full background circle with a progress arc painted on
 * top, both inside the same inset bounds. onMeasure sizes the view as a square, while
 * onSizeChanged and the stroke setters keep arcBounds inset by half the thicker stroke. onDraw
 * sweeps from startAngle through the current angle. animateProgress turns a progress/maximum ratio
 * into a sweep scaled by endAngle, then either animates angle over one second through the single
 * progressAnimator or sets it directly. That animator is cancelled before each new animation, when
 * animation is disabled, and on detach.
 */
package com.alvavia.android.pdp.widget.floatview;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alvavia.android.payment.utils.ScreenUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圆形进度条View
 */
public final class CircularProgressBarView extends View {

  public CircularProgressBarView(Context context) {
    this(context, Color.parseColor("#3F51B5"), Color.parseColor("#e0e0e0"),
        ScreenUtils2.getAdaptDimensionPixelSize(context, 8), 90, true, 1);
  }

  /**
   * Both paints share one stroke width; BUTT caps end the arc flat at its exact start and sweep
   * angles; arcBounds stays empty until onSizeChanged fills it.
   */
  private CircularProgressBarView(@NonNull Context context, @ColorInt int progressStrokeColor,
      @ColorInt int progressBackgroundStrokeColor, @Dimension int progressStrokeWidth,
      @IntRange(from = 0, to = 360) int startAngle, boolean animation,
      @Direction int direction) {
    super(context);

    this.startAngle = startAngle;
    animationEnabled = animation;
    this.direction = direction;
    progressPaint = new Paint();
    progressPaint.setStrokeCap(Paint.Cap.BUTT);
    progressPaint.setStrokeWidth((float) progressStrokeWidth);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setColor(progressStrokeColor);
    progressPaint.setAntiAlias(true);

    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth((float) progressStrokeWidth);
    backgroundPaint.setColor(progressBackgroundStrokeColor);
    backgroundPaint.setAntiAlias(true);
    arcBounds = new RectF();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // The background goes first as a full 360-degree sweep so the arc paints over it; useCenter
    // false keeps both as open strokes rather than wedges.
    canvas.drawArc(arcBounds, 0.0F, 360.0F, false, backgroundPaint);
    // A negative angle sweeps counter-clockwise, so startAngle 90 (bottom) with angle -45 runs
    // back toward the right.
    canvas.drawArc(arcBounds, startAngle, (float) angle, false, progressPaint);
  }

  @Override
  protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    updateArcBounds(w, h);
  }

  /**
   * Insets the oval by half the thicker stroke so the centred stroke stays inside the view; e.g. a
   * 200x200 view with an 8 px stroke gets bounds 4,4 to 196,196.
   */
  private void updateArcBounds(int width, int height) {
    float strokeWidth =
        Math.max(this.progressPaint.getStrokeWidth(), this.backgroundPaint.getStrokeWidth());
    float halfWidth = strokeWidth / 2.0F;
    arcBounds.left = halfWidth;
    arcBounds.top = halfWidth;
    arcBounds.right = (float) width - halfWidth;
    arcBounds.bottom = (float) height - halfWidth;
    float newWidth = arcBounds.width();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
    int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
    int widthMeasureSpecView = MeasureSpec.getSize(widthMeasureSpec);
    int heightMeasureSpecView = MeasureSpec.getSize(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int maxStroke =
        (int) Math.max(this.progressPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth());
    // Preferred side is the thicker stroke plus 150 adapted units plus the larger padding sum;
    // e.g. stroke 8, 150 adapting to 300 px, paddings 20 and 0 give 328.
    int desiredSize = maxStroke + ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 150);
    // both sides use the larger of the two paddings so the view stays square
    int desiredWidth = desiredSize + Math.max(verticalPadding, horizontalPadding);
    int desiredHeight = desiredWidth;
    int measuredWidth;
    int measuredHeight;
    switch (widthMode) {
      case MeasureSpec.AT_MOST:
        measuredWidth = Math.min(desiredWidth, widthMeasureSpecView);
        break;
      case MeasureSpec.EXACTLY:
        measuredWidth = widthMeasureSpecView;
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        measuredWidth = desiredWidth;
        break;

    }

    switch (heightMode) {
      case MeasureSpec.AT_MOST:
        measuredHeight = Math.min(desiredHeight, heightMeasureSpecView);
        break;
      case MeasureSpec.EXACTLY:
        measuredHeight = heightMeasureSpecView;
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        measuredHeight = desiredHeight;
        break;

    }

    // Padding is taken off each axis and the smaller remainder becomes both sides; e.g. EXACTLY
    // 300x400 with 10 px padding all round gives 280 and 380, so 280x280.
    int minSize = Math.min(measuredWidth - horizontalPadding, measuredHeight - verticalPadding);
    setMeasuredDimension(minSize, minSize);
  }

  /**
   * 绘制配置
   */
  // 进度条区域
  private Paint progressPaint;
  // 进度条背景区域
  private Paint backgroundPaint;
  // 动画
  ValueAnimator progressAnimator;
  // 进度条范围
  private RectF arcBounds;
  // 进度条度数
  int angle = 0;
  // 起始数
  private int startAngle;
  // 结束数
  private int endAngle = 90;
  // 移动方向
  @Direction
  private int direction = 1;
  // 差值器
  @NonNull
  private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
  // 是否显示进度条动画
  private boolean animationEnabled = true;
  // 进度大小
  private double progress = 0.0D;
  // 最大进度
  private double maxProgress = 100.0D;

  /**
   * Stroke width changes both the bounds inset and the preferred size, so bounds are recomputed at
   * the current size, layout is requested, and the view redraws.
   */
  public void setProgressStroke(@Dimension int width) {
    progressPaint.setStrokeWidth((float) width);
    updateArcBounds(getWidth(), getHeight());
    requestLayout();
    invalidate();
  }

  public void setProgressBackgroundStroke(@Dimension int width) {
    backgroundPaint.setStrokeWidth((float) width);
    updateArcBounds(getWidth(), getHeight());
    requestLayout();
    invalidate();
  }

  public void setProgressColor(@ColorInt int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  public void setProgressBackgroundColor(@ColorInt int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  /**
   * Disabling stops a running animation; later animateProgress calls then jump straight to the
   * final angle.
   */
  public void setAnimationEnabled(boolean enable) {
    animationEnabled = enable;
    if (!enable && progressAnimator != null) {
      progressAnimator.cancel();
    }
  }

  /**
   * Only animateProgress reads direction, so the drawn sweep keeps its sign until the next
   * animation.
   */
  public void setDirection(@Direction int direction) {
    this.direction = direction;
    invalidate();
  }

  /**
   * Sets the progress without animation.
   *
   * @param progress the progress value.
   */
  public void setProgress(double progress) {
    // The value becomes the sweep in degrees directly, with no scaling by maxProgress or endAngle
    // and no direction sign; progressAnimator is not cancelled.
    angle = (int) progress;
    this.progress = progress;
    invalidate();
  }

  /**
   * Animates the progress to max.
   */
  public final void animateToMax() {
    // Value and maximum are equal, so the ratio is 1 and the arc animates to the full endAngle
    // sweep.
    animateProgress(this.maxProgress, this.maxProgress);
  }

  /**
   * Animates the progress to value with the given direction.
   *
   * @param progress The progress to be achieved.
   * @param maxProgress The maximum progress value.
   */
  public final void animateProgress(double progress, double maxProgress) {
    // A zero or negative maximum gives no ratio, so the stored maximum goes through setProgress
    // without animation.
    if (maxProgress <= 0.0D) {
      setProgress(this.maxProgress);
    } else {
      double end;
      // Direction 1 gives a negative sweep; any other value keeps it positive. E.g. progress 50,
      // maximum 100, endAngle 90 gives -45 or 45.
      if (this.direction == 1) {
        end = -(progress / maxProgress * endAngle);
      } else {
        end = progress / maxProgress * endAngle;
      }

      double begin = this.progress;
      this.progress = Math.min(progress, maxProgress);
      this.maxProgress = maxProgress;
      // Cancelling first keeps two animators from writing angle at once.
      if (progressAnimator != null) {
        progressAnimator.cancel();
      }

      if (animationEnabled) {
        // setValues replaces the animator's values with this int holder, so frames move angle from
        // the drawn value to end over 1000 ms, easing in and out.
        PropertyValuesHolder pvh =
            PropertyValuesHolder.ofInt("angle", this.angle, (int) end);
        progressAnimator = ValueAnimator.ofObject(new DoubleEvaluator(), begin, this.progress);
        progressAnimator.setDuration(1000L);
        progressAnimator.setValues(pvh);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.addUpdateListener(this::updateAngle);
        progressAnimator.addListener(new ProgressCancelListener(this, end));
        progressAnimator.start();
      } else {
        angle = (int) end;
        invalidate();
      }
    }
  }

  private void updateAngle(ValueAnimator animation) {
    // The name must match the holder created in animateProgress.
    angle = (Integer) animation.getAnimatedValue("angle");
    invalidate();
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops frame callbacks from invalidating a view that has left the window.
    if (progressAnimator != null) {
      progressAnimator.cancel();
    }
  }

  public void setStartAngle(@IntRange(from = 0, to = 360) int startAngle) {
    this.startAngle = startAngle;
    invalidate();
  }

  /**
   * endAngle is the sweep for a full ratio and only animateProgress reads it; the drawn arc keeps
   * its angle until the next animation.
   */
  public void setEndAngle(@IntRange(from = 0, to = 360) int endAngle) {
    this.endAngle = endAngle;
    invalidate();
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Direction {
  }

}
