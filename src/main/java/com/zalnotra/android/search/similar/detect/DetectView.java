/*
 * Draws a detection frame over a displayed image and lets the user pick or adjust it. The frame is
 * kept as fractions (currentRect, lastRect) of detectOnViewArea, which updateDrawRect derives from
 * the three setter-supplied rects and uses to compute pixel rects for drawing. updateRectInternal
 * moves the current frame into the last slot and can run a 600 ms animation whose progress drives
 * onDraw's transition modes, until ViewAnimationListener resets the mode to 0. Touch handling
 * records the grabbed handle on down, edits the pixel frame and writes fractions back on move, and
 * on up either selects a tapped part marker or reports the edited region through the callback.
 */
package com.zalnotra.android.search.similar.detect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

import java.util.List;

public class DetectView extends View {

  /**
   * Length of each corner bracket; also the smallest width updateDrawRect allows and half the
   * minimum frame side while dragging.
   */
  public static final int CORNER_LENGTH = ScreenUtils2.dpToPx(AppEnvironment.getAppContext(), 10);
  private static final int STROKE_WIDTH = ScreenUtils2.dpToPx(AppEnvironment.getAppContext(), 4);

  static {
    ScreenUtils2.dpToPxInt(AppEnvironment.getAppContext(), 7.5F);
  }

  private static final int POINT_SIZE = ScreenUtils2.dpToPxInt(AppEnvironment.getAppContext(), 15.0F);
  private static final int CIRCLE_RADIUS = ScreenUtils2.dpToPxInt(AppEnvironment.getAppContext(), 7.5F);
  private static final int EDGE_MARGIN = ScreenUtils2.dpToPx(AppEnvironment.getAppContext(), 3);
  /**
   * Frame edges as fractions of detectOnViewArea (0..1 inside the detected area), held in an
   * instance owned by this view.
   */
  private RectF currentRect;
  private RectF lastRect;
  /**
   * Set when the frame is replaced programmatically; until the next ACTION_DOWN, move and up
   * events are ignored so a stale gesture cannot edit the new frame.
   */
  private boolean rectUpdated;
  private int downX;
  private int downY;
  private DetectRegion.Point touchPoint;
  private boolean editable, drawOtherPart;
  DetectEditCallback callback;
  private boolean drawShadow;
  /**
   * 0 draws statically, 1 slides last to current, 2 grows the new frame and shrinks the old, 3
   * cross-fades; package-visible so the animation listener can reset it.
   */
  int animationMode;
  private boolean regionEdited;
  private final RectF tempRect = new RectF();
  private final RectF animRect = new RectF();
  private final RectF lastDrawRect = new RectF();
  private final RectF currentDrawRect = new RectF();
  /**
   * Detected area in view pixels; mapRect scales fractions against it and drags divide by it.
   */
  private final RectF detectOnViewArea = new RectF();
  /**
   * Animation progress from 0 to 1; stays 1 when no animation runs.
   */
  private float animProgress;
  private final Animation animation = new AnimationProgress();
  private final Rect imageSourceRect = new Rect();
  private final Rect imageSourceDetectRect = new Rect();
  private final Rect imageViewRect = new Rect();
  private final Paint framePaint = new Paint();
  private final Paint shadowPaint = new Paint();
  private final Paint pointPaint = new Paint();
  /**
   * Becomes true once the gesture's accumulated drag exceeds 2 dp on either axis, turning the
   * release into a drag end instead of a tap.
   */
  boolean moved;
  float lastX;
  float lastY;
  float totalDx;
  float totalDy;
  private DetectResult.DetectPartBean currentPart, lastPart;
  private DetectResult detectResult;

  public DetectView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    final Paint paint = new Paint();
    this.framePaint.setAntiAlias(true);
    this.framePaint.setColor(0xffffffff);
    this.framePaint.setAlpha(231);
    this.framePaint.setStrokeWidth(STROKE_WIDTH);
    this.framePaint.setStyle(Paint.Style.STROKE);
    this.shadowPaint.setColor(0x55273645);
    this.pointPaint.setAntiAlias(true);
    this.pointPaint.setDither(true);
    this.pointPaint.setColor(Color.parseColor("#FFE900"));
    this.pointPaint.setStrokeWidth(POINT_SIZE);
    this.pointPaint.setStrokeCap(Paint.Cap.ROUND);

    paint.setAntiAlias(true);
    paint.setColor(Color.parseColor("#ffffff"));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(STROKE_WIDTH);
    // The listener resets animationMode when the run ends, so onDraw falls back to the static
    // mode.
    this.animation.setDuration(600L);
    this.animation.setAnimationListener(new ViewAnimationListener(this));
  }

  private void updateDrawRect() {
    // All three rects must be non-empty; otherwise both draw rects are emptied and nothing is
    // framed. Example: source 1000x800 and detect left 100 give fraction 0.1; a view rect at left
    // 0, width 500 puts area.left at 50.
    if (!this.imageSourceRect.isEmpty() && !this.imageSourceDetectRect.isEmpty() && !this.imageViewRect.isEmpty()) {
      final RectF detectRegion = this.tempRect;
      detectRegion.left = (float)this.imageSourceDetectRect.left / this.imageSourceRect.width();
      detectRegion.top = (float)this.imageSourceDetectRect.top / this.imageSourceRect.height();
      detectRegion.right = (float)this.imageSourceDetectRect.right / this.imageSourceRect.width();
      detectRegion.bottom = (float)this.imageSourceDetectRect.bottom / this.imageSourceRect.height();
      AppLogger.log("SimilarBackgroundView", "updateDrawRect detectRegionByImageSourceRectF -> " + detectRegion);
      AppLogger.log("SimilarBackgroundView", "updateDrawRect mImageViewRect -> " + this.imageViewRect);
      AppLogger.log("SimilarBackgroundView", "updateDrawRect mDetectOnViewArea -> " + this.detectOnViewArea);
      final Rect viewRect = this.imageViewRect;
      final RectF area = this.detectOnViewArea;
      area.left = (float)viewRect.left + detectRegion.left * (float)viewRect.width();
      area.top = (float)viewRect.top + detectRegion.top * (float)viewRect.height();
      area.right = (float)viewRect.left + detectRegion.right * (float)viewRect.width();
      area.bottom = (float)viewRect.top + detectRegion.bottom * (float)viewRect.height();
      // A frame narrower than CORNER_LENGTH becomes a CORNER_LENGTH square on its centre, so the
      // corner brackets never overlap; only width is tested.
      if (this.currentRect != null) {
        mapRect(this.detectOnViewArea, this.currentRect, this.currentDrawRect);
        if (currentDrawRect.width() < CORNER_LENGTH) {
          final RectF current = this.currentDrawRect;
          float centerX = current.centerX();
          float centerY = current.centerY();
          int half = CORNER_LENGTH / 2;
          current.set(centerX - (float)half, centerY - (float)half, centerX + (float)half, centerY + (float)half);
        }
      } else {
        this.currentDrawRect.setEmpty();
      }

      AppLogger.log("SimilarBackgroundView", "updateDrawRect mCurrentDrawRectF -> " + this.currentDrawRect);
      // The previous frame is mapped the same way so the transition modes have a start shape.
      if (this.lastRect != null) {
        mapRect(this.detectOnViewArea, this.lastRect, this.lastDrawRect);
        if (lastDrawRect.width() < CORNER_LENGTH) {
          final RectF last = this.lastDrawRect;
          float centerX = last.centerX();
          float centerY = last.centerY();
          int half = CORNER_LENGTH / 2;
          this.lastDrawRect.set(centerX - (float)half, centerY - (float)half, centerX + (float)half, centerY + (float)half);
        }
      } else {
        this.lastDrawRect.setEmpty();
      }

      AppLogger.log("SimilarBackgroundView", "updateDrawRect mLastDrawRectF -> " + this.lastDrawRect);
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getX -> " + this.getX());
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getY -> " + this.getY());
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getTop -> " + this.getTop());
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getLeft -> " + this.getLeft());
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getWidth -> " + this.getWidth());
      AppLogger.log("SimilarBackgroundView", "updateDrawRect DetectView getHeight -> " + this.getHeight());
      // Redraws only in this branch; the empty branch relies on later calls to invalidate.
      this.invalidate();
    } else {
      this.currentDrawRect.setEmpty();
      this.lastDrawRect.setEmpty();
    }

  }

  private void updateRectInternal(@Nullable RectF rectF, @Nullable DetectResult.DetectPartBean part, boolean clearPart, int mode) {
    // A running transition is stopped so the new one starts from a fresh state instead of
    // finishing the old one.
    if (this.animation.hasStarted() && !this.animation.hasEnded()) {
      this.animation.cancel();
    }
    AppLogger.log("SimilarBackgroundView", "updateRectInternal rectF -> " + rectF);
    this.rectUpdated = true;
    RectF current = this.currentRect;
    boolean sameRect;
    // Edges within 0.007 of the area count as unchanged, e.g. left 0.500 against 0.505.
    if (rectF != null && current != null && Math.abs(rectF.left - current.left) < 0.007D && Math.abs(rectF.top - current.top) < 0.007D && Math.abs(rectF.right - current.right) < 0.007D && Math.abs(rectF.bottom - current.bottom) < 0.007D) {
      sameRect = true;
    } else {
      sameRect = false;
    }

    boolean changed;
    // Same frame and same part: nothing moves, so no animation is started.
    if (sameRect && part == this.currentPart) {
      changed = false;
    } else if (rectF != null) {
      // Either way the current frame and part shift into the last slot; with a result present,
      // clearPart drops the part link so the new frame stands alone.
      if (clearPart && this.detectResult != null) {
        this.setLastRect(this.currentRect);
        this.lastPart = this.currentPart;
        this.setCurrentRect(rectF);
        this.currentPart = null;
      } else {
        this.setLastRect(this.currentRect);
        this.lastPart = this.currentPart;
        this.setCurrentRect(rectF);
        this.currentPart = part;
      }
      changed = true;
    } else {
      // A null rect clears the frame; this counts as a change only if there was a frame to clear.
      this.setLastRect(this.currentRect);
      this.lastPart = this.currentPart;
      this.setCurrentRect((RectF)null);
      this.currentPart = null;
      changed = this.lastRect != null;
    }

    // Mode 0 never animates even when the frame changed.
    boolean animate = changed && mode != 0;

    this.updateDrawRect();
    float progress;
    // Progress 0 makes the first animated frame show the start state; 1 shows the end state at
    // once.
    if (animate) {
      progress = 0.0F;
    } else {
      progress = 1.0F;
    }

    this.animProgress = progress;
    this.animationMode = mode;
    if (animate) {
      this.startAnimation(this.animation);
    }

    this.invalidate();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Alpha is reset each frame because mode 3 and the marker pass change it.
    this.framePaint.setAlpha(255);
    RectF rect;
    float insetX;
    if (this.animationMode == 0) {
      if (this.drawShadow) {
        rect = this.currentDrawRect;
        this.drawShadowMask(canvas, rect);
      }

      if (!this.currentDrawRect.isEmpty()) {
        rect = this.currentDrawRect;
        this.drawFrame(canvas, rect, this.framePaint);
      }
    } else if (this.animationMode == 3) {
      if (this.drawShadow) {
        rect = this.currentDrawRect;
        this.drawShadowMask(canvas, rect);
      }

      // Cross-fade: at progress 0.25 the new frame gets alpha 63 and the old one 255 - 63 = 192.
      this.framePaint.setAlpha((int)(this.animProgress * 255.0F));
      if (!this.currentDrawRect.isEmpty()) {
        rect = this.currentDrawRect;
        this.drawFrame(canvas, rect, this.framePaint);
      }

      this.framePaint.setAlpha(255 - (int)(this.animProgress * 255.0F));
      if (!this.lastDrawRect.isEmpty()) {
        rect = this.lastDrawRect;
        this.drawFrame(canvas, rect, this.framePaint);
      }
    } else if (this.animationMode == 2) {
      if (!this.currentDrawRect.isEmpty()) {
        // The new frame grows from its centre: at progress 0.5 a 200x100 frame is drawn as 100x50
        // on the same centre.
        insetX = this.currentDrawRect.width() / 2.0F * this.animProgress;
        float insetY = this.currentDrawRect.height() / 2.0F * this.animProgress;
        this.animRect.set(this.currentDrawRect.centerX(), this.currentDrawRect.centerY(), this.currentDrawRect.centerX(), this.currentDrawRect.centerY());
        this.animRect.inset(-insetX, -insetY);
        if (this.drawShadow) {
          this.drawShadowMask(canvas, this.animRect);
        }

        this.drawFrame(canvas, this.animRect, this.framePaint);
      } else if (this.drawShadow) {
        rect = this.currentDrawRect;
        this.drawShadowMask(canvas, rect);
      }

      if (!this.lastDrawRect.isEmpty()) {
        // The old frame shrinks inwards by the same share and reaches zero size at progress 1.
        insetX = this.lastDrawRect.width() / 2.0F * this.animProgress;
        float insetY = this.lastDrawRect.height() / 2.0F * this.animProgress;
        this.animRect.set(this.lastDrawRect);
        this.animRect.inset(insetX, insetY);
        rect = this.animRect;
        this.drawFrame(canvas, rect, this.framePaint);
      }
    } else if (this.animationMode == 1) {
      // With no current frame animRect is emptied; with no previous frame it jumps to the current
      // one.
      if (this.currentDrawRect.isEmpty()) {
        this.animRect.setEmpty();
      } else if (this.lastDrawRect.isEmpty()) {
        this.animRect.set(this.currentDrawRect);
      } else {
        rect = this.animRect;
        final RectF from = this.lastDrawRect;
        insetX = from.left;
        final RectF to = this.currentDrawRect;
        // Linear slide from the old edges to the new ones, e.g. left 100 to 200 at progress 0.3
        // gives 130.
        rect.set(insetX + (to.left - from.left) * this.animProgress, from.top + (to.top - from.top) * this.animProgress, from.right + (to.right - from.right) * this.animProgress, from.bottom + (to.bottom - from.bottom) * this.animProgress);
      }

      if (this.drawShadow) {
        rect = this.animRect;
        this.drawShadowMask(canvas, rect);
      }

      rect = this.animRect;
      this.drawFrame(canvas, rect, this.framePaint);
    }

    // Markers for every other part: a yellow dot and a ring on each region's centre, skipping the
    // current part and, while animating, the previous one.
    if (this.drawOtherPart && this.detectResult != null && this.detectResult.getDetectResult() != null) {
      this.framePaint.setAlpha(255);
      for (DetectResult.DetectPartBean part : this.detectResult.getDetectResult()) {
        if (part == this.currentPart || part == this.lastPart && this.animationMode != 0) {
          continue;
        }

        mapRect(this.detectOnViewArea, part.rawRegion, this.tempRect);
        canvas.drawPoint(this.tempRect.centerX(), this.tempRect.centerY(), this.pointPaint);
        canvas.drawCircle(this.tempRect.centerX(), this.tempRect.centerY(), (float)CIRCLE_RADIUS, this.framePaint);
      }
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    if (action != MotionEvent.ACTION_DOWN) {
      DetectResult.DetectPartBean selected;
      List<DetectResult.DetectPartBean> parts;
      RectF rect;
      if (action == MotionEvent.ACTION_UP) {
        // A programmatic update since the down event makes the view drop the rest of the gesture.
        if (this.rectUpdated) {
          return false;
        } else {
          // A tap hit-tests the centres of the part regions in view pixels, skipping the main
          // part; the first hit wins.
          if (!this.moved) {
            final int touchX = this.downX;
            final int touchY = this.downY;
            parts = this.detectResult.getDetectResult();
            if (parts == null) {
              return true;
            } else {
              selected = null;
              for (DetectResult.DetectPartBean part : parts) {
                if (part == this.detectResult.getMainPart()) {
                  continue;
                }

                mapRect(this.detectOnViewArea, part.rawRegion, this.tempRect);
                rect = this.tempRect;
                int distanceX = (int)Math.abs((float)touchX - (rect.width() / 2.0F + rect.left));
                int distanceY = (int)Math.abs((float)touchY - (rect.height() / 2.0F + rect.top));
                // The hit zone is square, compared per axis against half the dot size plus the
                // ring radius.
                int threshold = POINT_SIZE / 2 + CIRCLE_RADIUS;
                if (distanceX <= threshold && distanceY <= threshold) {
                  selected = part;
                  break;
                }
              }

              // Selection needs editable and a callback; otherwise the tap is consumed with no
              // effect.
              if (!this.editable || this.callback == null || selected == null) {
                return true;
              } else {
                // The tapped part becomes the main part and the frame animates to it in
                // grow/shrink mode before the callback hears of it.
                this.detectResult.setMainPart(selected);
                this.updateRectInternal(selected.rawRegion, selected, false, 2);
                this.callback.onPartSelected(selected);
                return true;
              }
            }
          } else if (this.regionEdited && this.editable) {
            this.callback.onRegionChanged(this.currentRect, this.currentPart);
            return true;
          } else {
            return true;
          }
        }
      } else if (action != MotionEvent.ACTION_MOVE) {
        return true;
      } else {
        if (this.rectUpdated) {
          return false;
        } else {
          // Deltas are against the previous event, because lastX and lastY are updated at the end
          // of every call.
          float dx = event.getX() - this.lastX;
          float dy = event.getY() - this.lastY;
          if (this.editable) {
            rect = this.currentDrawRect;
            boolean edited = true;
            RectF original = null;
            // The handle found on ACTION_DOWN decides which edges follow the finger.
            switch(this.touchPoint) {
            case LEFT:
              rect.left += dx;
              break;
            case TOP:
              rect.top += dy;
              break;
            case RIGHT:
              rect.right += dx;
              break;
            case BOTTOM:
              rect.bottom += dy;
              break;
            case LEFT_TOP:
              rect.left += dx;
              rect.top += dy;
              break;
            case RIGHT_TOP:
              rect.right += dx;
              rect.top += dy;
              break;
            case LEFT_BOTTOM:
              rect.left += dx;
              rect.bottom += dy;
              break;
            case CENTER:
              original = new RectF(rect);
              rect.left += dx;
              rect.top += dy;
              // falls through: moving the whole frame also shifts the right and bottom edges
            case RIGHT_BOTTOM:
              rect.right += dx;
              rect.bottom += dy;
              break;
            default:
              // A touch away from every handle is reported as a vertical offset and does not mark
              // the region edited.
              if (this.callback != null) {
                this.callback.onOffsetChanged((int)dy);
              }

              edited = false;
            }

            // Edges are clamped to the image view rect inset by EDGE_MARGIN.
            final Rect bounds = this.imageViewRect;
            int margin = EDGE_MARGIN;
            float minLeft = (float)(bounds.left + margin);
            if (rect.left < minLeft) {
              rect.left = minLeft;
            }

            float minTop = (float)(bounds.top + margin);
            if (rect.top < minTop) {
              rect.top = minTop;
            }

            float maxRight = (float)(bounds.right - margin);
            if (rect.right > maxRight) {
              rect.right = maxRight;
            }

            float maxBottom = (float)(bounds.bottom - margin);
            if (rect.bottom > maxBottom) {
              rect.bottom = maxBottom;
            }

            // keep the frame size when a moved frame hits the image bounds
            if (this.touchPoint == DetectRegion.Point.CENTER && original != null) {
              if (rect.left == minLeft) {
                rect.right = rect.left + original.width();
              }

              if (rect.right == (float)(this.imageViewRect.right - margin)) {
                rect.left = rect.right - original.width();
              }

              if (rect.top == (float)(this.imageViewRect.top + margin)) {
                rect.bottom = rect.top + original.height();
              }

              if (rect.bottom == (float)(this.imageViewRect.bottom - margin)) {
                rect.top = rect.bottom - original.height();
              }
            }

            // The frame side is at least twice CORNER_LENGTH; the dragged edge is pushed back
            // while the opposite edge stays, so a 10 dp corner keeps the frame at least 20 dp
            // wide.
            int minSize = CORNER_LENGTH * 2;
            if (this.touchPoint == DetectRegion.Point.LEFT || this.touchPoint == DetectRegion.Point.LEFT_TOP || this.touchPoint == DetectRegion.Point.LEFT_BOTTOM) {
              if (rect.width() < (float)minSize) {
                rect.left = rect.right - (float)minSize;
              }
            }

            if (this.touchPoint == DetectRegion.Point.TOP || this.touchPoint == DetectRegion.Point.LEFT_TOP || this.touchPoint == DetectRegion.Point.RIGHT_TOP) {
              if (rect.height() < (float)minSize) {
                rect.top = rect.bottom - (float)minSize;
              }
            }

            if (this.touchPoint == DetectRegion.Point.RIGHT || this.touchPoint == DetectRegion.Point.RIGHT_TOP || this.touchPoint == DetectRegion.Point.RIGHT_BOTTOM) {
              if (rect.width() < (float)minSize) {
                rect.right = rect.left + (float)minSize;
              }
            }

            if (this.touchPoint == DetectRegion.Point.BOTTOM || this.touchPoint == DetectRegion.Point.LEFT_BOTTOM || this.touchPoint == DetectRegion.Point.RIGHT_BOTTOM) {
              if (rect.height() < (float)minSize) {
                rect.bottom = rect.top + (float)minSize;
              }
            }

            // Stopping the animation keeps its progress updates from redrawing over the dragged
            // frame.
            this.animation.cancel();
            if (this.currentRect != null) {
              // Inverse of mapRect: pixel edges become fractions of detectOnViewArea, so the frame
              // follows later layout changes; updateDrawRect then rebuilds the draw rect from
              // them.
              this.currentRect.left = (rect.left - this.detectOnViewArea.left) / this.detectOnViewArea.width();
              this.currentRect.right = (rect.right - this.detectOnViewArea.left) / this.detectOnViewArea.width();
              this.currentRect.top = (rect.top - this.detectOnViewArea.top) / this.detectOnViewArea.height();
              this.currentRect.bottom = (rect.bottom - this.detectOnViewArea.top) / this.detectOnViewArea.height();
            }

            this.updateDrawRect();
            // Reflects only the latest move, which the up event checks.
            this.regionEdited = edited;
          }

          // Drag is accumulated in pixels and compared in dp; with no application context the
          // check reads 0 and never marks a move.
          this.totalDx += dx;
          this.totalDy += dy;
          Context context = LazGlobal.application;
          if (Math.abs(context == null ? 0 : (int)(this.totalDx / context.getResources().getDisplayMetrics().density)) > 2) {
            this.moved = true;
          } else {
            context = LazGlobal.application;
            if (Math.abs(context == null ? 0 : (int)(this.totalDy / context.getResources().getDisplayMetrics().density)) > 2) {
              this.moved = true;
            }
          }
        }
      }
    } else {
      // Each new gesture clears the update and edit flags and records the handle under the finger.
      this.rectUpdated = false;
      this.regionEdited = false;
      this.downX = (int)event.getX();
      this.downY = (int)event.getY();
      this.touchPoint = DetectRegion.locatePoint(this.currentDrawRect, this.downX, this.downY);
      this.moved = false;
      this.totalDx = 0.0F;
      this.totalDy = 0.0F;
    }

    // Recorded for every action so the next move measures from here.
    this.lastX = event.getX();
    this.lastY = event.getY();
    return true;
  }

  // Draws the four corner brackets of the frame and, for one variant, a hint text.
  private void drawFrame(Canvas canvas, RectF frame, Paint paint) {
    if (this.currentDrawRect.isEmpty()) {
      return;
    }

    canvas.save();
    // Each corner clips the full frame stroke to a box CORNER_LENGTH long that reaches
    // STROKE_WIDTH outward, so the stroke's outer half is not cut off.
    this.tempRect.set(frame.left - (float)STROKE_WIDTH, frame.top - (float)STROKE_WIDTH, frame.left + (float)CORNER_LENGTH, frame.top + (float)CORNER_LENGTH);
    canvas.clipRect(this.tempRect);
    canvas.drawRect(frame, paint);
    canvas.restore();
    canvas.save();
    this.tempRect.set(frame.right - (float)CORNER_LENGTH, frame.top - (float)STROKE_WIDTH, frame.right + (float)STROKE_WIDTH, frame.top + (float)CORNER_LENGTH);
    canvas.clipRect(this.tempRect);
    canvas.drawRect(frame, paint);
    canvas.restore();
    canvas.save();
    this.tempRect.set(frame.left - (float)STROKE_WIDTH, frame.bottom - (float)CORNER_LENGTH, frame.left + (float)CORNER_LENGTH, frame.bottom + (float)STROKE_WIDTH);
    canvas.clipRect(this.tempRect);
    canvas.drawRect(frame, paint);
    canvas.restore();
    canvas.save();
    this.tempRect.set(frame.right - (float)CORNER_LENGTH, frame.bottom - (float)CORNER_LENGTH, frame.right + (float)STROKE_WIDTH, frame.bottom + (float)STROKE_WIDTH);
    canvas.clipRect(this.tempRect);
    canvas.drawRect(frame, paint);
    canvas.restore();
    // The hint text appears only for the variant "c"; a non-positive text width skips it.
    if (TextUtils.equals("c", SearchConstants.getVariant())) {
      final TextPaint textPaint = new TextPaint();
      textPaint.setColor(-1);
      textPaint.setTextSize(ScreenUtils2.dpToPxFloat(this.getContext(), 13.0F));
      textPaint.setTypeface(FontHelper2.getTypeface(this.getContext(), 7, null));
      textPaint.setAntiAlias(true);
      int textWidth = (int)(frame.right + (float)STROKE_WIDTH - frame.left + (float)STROKE_WIDTH);
      if (textWidth <= STROKE_WIDTH * 2) {
        return;
      }

      final String text = this.getContext().getResources().getString(R.string.zaldelio_photo_search_adjust_area);
      StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
      float textX = frame.left - (float)STROKE_WIDTH;
      float belowY = frame.bottom + (float)CORNER_LENGTH + ScreenUtils2.dpToPxFloat(this.getContext(), 5.5F);
      float textY = belowY;
      // place the text above the frame when it does not fit below it
      if ((float)layout.getHeight() + belowY > (float)this.getHeight()) {
        // Above the frame, the text sits CORNER_LENGTH plus 11 dp above the top edge.
        textY = frame.top - (float)CORNER_LENGTH - ScreenUtils2.dpToPxFloat(this.getContext(), 11.0F) - (float)layout.getHeight();
      }

      canvas.save();
      canvas.translate(textX, textY);
      layout.draw(canvas);
      canvas.restore();
    }

  }

  // Darkens everything outside the given rect.
  private void drawShadowMask(Canvas canvas, RectF hole) {
    int width = this.getWidth();
    int height = this.getHeight();
    if (hole.isEmpty()) {
      canvas.drawRect(0.0F, 0.0F, (float)width, (float)height, this.shadowPaint);
    } else {
      // Four bands: full-height left and right strips, and top and bottom strips between them,
      // leaving the hole undarkened.
      canvas.drawRect(0.0F, 0.0F, hole.left, (float)height, this.shadowPaint);
      canvas.drawRect(hole.left, 0.0F, hole.right, hole.top, this.shadowPaint);
      canvas.drawRect(hole.right, 0.0F, (float)width, (float)height, this.shadowPaint);
      canvas.drawRect(hole.left, hole.bottom, hole.right, (float)height, this.shadowPaint);
    }

  }

  // Maps a rect given in fractions of the area onto the area's coordinates.
  private static void mapRect(RectF area, RectF relative, RectF out) {
    // Example: area left 50 and width 500 with relative left 0.2 give 150.
    final float left = area.left;
    final float relativeLeft = relative.left;
    out.left = left + area.width() * relativeLeft;
    out.top = area.top + area.height() * relative.top;
    out.right = area.left + area.width() * relative.right;
    out.bottom = area.top + area.height() * relative.bottom;
  }

  /**
   * Returns the live instance that drags edit in place, or null when no frame is set.
   */
  public RectF getCurrentRect() {
    return this.currentRect;
  }

  /**
   * Passes clearPart, so with a result set the new frame carries no part.
   */
  public final void animateToRect(RectF rectF, int mode) {
    this.updateRectInternal(rectF, null, true, mode);
  }

  public void setCallback(DetectView.DetectEditCallback callback) {
    this.callback = callback;
  }

  /**
   * Copies into this view's own instance, so later drags never change the caller's rect; it does
   * not redraw by itself.
   */
  public void setCurrentRect(@Nullable RectF rectF) {
    if (rectF == null) {
      this.currentRect = null;
    } else {
      if (this.currentRect == null) {
        this.currentRect = new RectF();
      }

      this.currentRect.set(rectF);
    }

  }

  public void setDetectResultModel(DetectResult detectResult) {
    this.detectResult = detectResult;
  }

  public void setDrawOtherPart(boolean drawOtherPart) {
    this.drawOtherPart = drawOtherPart;
  }

  public void setDrawShadow(boolean drawShadow) {
    this.drawShadow = drawShadow;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setImageSourceDetectRect(Rect rect) {
    // Each of the three rect setters recomputes the draw rects at once, and nothing is framed
    // until all three are non-empty.
    this.imageSourceDetectRect.set(rect);
    this.updateDrawRect();
  }

  public void setImageSourceRect(Rect rect) {
    this.imageSourceRect.set(rect);
    this.updateDrawRect();
  }

  public void setImageViewRect(Rect rect) {
    this.imageViewRect.set(rect);
    this.updateDrawRect();
  }

  public void setLastRect(@Nullable RectF rectF) {
    if (rectF == null) {
      this.lastRect = null;
    } else {
      if (this.lastRect == null) {
        this.lastRect = new RectF();
      }

      this.lastRect.set(rectF);
    }
  }

  /**
   * onPartSelected follows a tap on a marker, onRegionChanged follows the release of an editing
   * drag, onAnimationEnd follows a finished transition, and onOffsetChanged reports vertical drags
   * that miss every handle.
   */
  public interface DetectEditCallback {
    void onPartSelected(DetectResult.DetectPartBean part);

    void onRegionChanged(RectF rect, @Nullable DetectResult.DetectPartBean part);

    default void onAnimationEnd() {
    }

    default void onOffsetChanged(int offset) {
    }
  }

  private final class AnimationProgress extends Animation {
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
      super.applyTransformation(interpolatedTime, transformation);
      // Each frame publishes the interpolated time for onDraw and redraws.
      DetectView.this.animProgress = interpolatedTime;
      DetectView.this.invalidate();
    }
  }
}
