package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * An image view that shows its drawable fitted and centred (zoom 1) and can be zoomed around a
 * point and moved. The image never leaves the view: a side smaller than the view stays centred, a
 * larger one keeps covering it. translateBy reports which edges the image rests on (1 left,
 * 2 top, 4 right, 8 bottom).
 */
public class TransformImageView extends ImageView {
    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * The drawn matrix is baseMatrix (fit and centre) followed by userMatrix (zoom and move);
     * gestures change only userMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused scratch array for reading matrix values in getZoomScale.
     */
    private final float[] values = new float[9];
    /**
     * These limits are only reported to callers; zoomTo does not clamp to them.
     */
    private float minZoomScale = 1.0f;
    private float maxZoomScale = 3.0f;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to take effect; the other scale types compute
        // their own matrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable, or a new view size below, starts again at zoom 1.
        resetTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransform();
    }

    /** Back to zoom 1: the drawable fitted into the view and centred. */
    void resetTransform() {
        baseMatrix.reset();
        userMatrix.reset();
        Drawable drawable = getDrawable();
        // The identity matrix stays when there is no drawable, no laid-out size, or no intrinsic
        // size (a color drawable reports -1).
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    /** Where the image is drawn now, in view coordinates; null without a drawable. */
    public RectF getTransformRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        matrix.mapRect(rect);
        return rect;
    }

    public float getZoomScale() {
        userMatrix.getValues(values);
        // Zoom relative to the fitted image. Scaling is always uniform, so the x scale is the y
        // scale too.
        return values[Matrix.MSCALE_X];
    }

    public float getMinZoomScale() {
        return minZoomScale;
    }

    public float getMaxZoomScale() {
        return maxZoomScale;
    }

    /** Zooms to the given scale (1 = fitted) around the focus point. */
    public void zoomTo(float scale, float focusX, float focusY) {
        float current = getZoomScale();
        // A non-positive target or current scale would make the factor zero, negative or infinite.
        if (scale <= 0.0f || current <= 0.0f) {
            return;
        }
        // For example, going from zoom 2 to zoom 3 scales by 1.5 around the focus point.
        float factor = scale / current;
        userMatrix.postScale(factor, factor, focusX, focusY);
        // After scaling, the image is centred again or pulled back against the view's edges.
        keepInView(0.0f, 0.0f);
        applyMatrix();
    }

    /** Moves the image (as far as it may go) and returns the edges it then rests on. */
    public int translateBy(float dx, float dy) {
        keepInView(dx, dy);
        applyMatrix();
        RectF rect = getTransformRect();
        if (rect == null) {
            // Without a drawable every edge counts as reached (1|2|4|8 = 15).
            return 15;
        }
        int flags = 0;
        // Half a pixel of tolerance absorbs float rounding. For example, 5 (1|4) means no
        // horizontal movement is left.
        if (rect.left >= -0.5f) {
            flags |= 1;
        }
        if (rect.top >= -0.5f) {
            flags |= 2;
        }
        if (rect.right <= getWidth() + 0.5f) {
            flags |= 4;
        }
        if (rect.bottom <= getHeight() + 0.5f) {
            flags |= 8;
        }
        return flags;
    }

    /** Applies the move (dx, dy) limited so that the image stays centred or keeps covering the view. */
    private void keepInView(float dx, float dy) {
        RectF rect = getTransformRect();
        if (rect == null) {
            return;
        }
        userMatrix.postTranslate(limit(rect.left, rect.right, getWidth(), dx), limit(rect.top, rect.bottom, getHeight(), dy));
    }

    private static float limit(float start, float end, float size, float delta) {
        float length = end - start;
        if (length <= size) {
            // A side no longer than the view is centred. For example, length 400 in size 1000
            // starting at 100 moves by 200, to start at 300.
            return (size - length) / 2.0f - start;
        }
        // A move that would open a gap at the start stops with the start edge at 0.
        if (start + delta > 0.0f) {
            return -start;
        }
        // Likewise, the end edge stops at size.
        if (end + delta < size) {
            return size - end;
        }
        // Otherwise the move is applied in full.
        return delta;
    }
}
