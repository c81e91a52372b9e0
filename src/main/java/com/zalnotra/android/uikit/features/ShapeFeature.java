/*
 * Keeps a clip path and a stroke path matching the host's current size and corner radii, and
 * applies them around the host's draw. setRadii, setStrokeWidth, prepare, setHost and
 * afterOnLayout call rebuild, which recomputes both paths from the host's width and height and
 * invalidates the host. beforeDraw saves the canvas and clips only when some corner is rounded and
 * the bounds are not empty; afterDraw restores that save, then draws the stroke unclipped. The two
 * draw calls must come in pairs, since the clipping field carries the decision from one to the
 * other.
 */
package com.zalnotra.android.uikit.features;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.zalnotra.android.uikit.features.callback.AbstractMediaNode;
import com.zalnotra.android.uikit.features.callback.CartView;

/**
 * Clips its host to a rounded rectangle (one radius per corner: top-left, top-right,
 * bottom-right, bottom-left) and draws an optional stroke along the edge.
 */
public class ShapeFeature extends AbsFeature<View> implements AbstractMediaNode, CartView {
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect takes them.
     */
    protected final float[] radii = new float[8];
    protected boolean strokeEnable;
    protected float strokeWidth;
    protected int strokeColor;
    private final Path clipPath = new Path();
    private final Path strokePath = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Host bounds at the last rebuild; while empty, no clip and no stroke are drawn.
     */
    private final RectF rect = new RectF();
    /**
     * True only between a beforeDraw that saved the canvas and the matching afterDraw, so restore
     * runs once per save.
     */
    private boolean clipping;

    /** Clears the shape: no corner radius, no stroke. */
    public void prepare() {
        java.util.Arrays.fill(radii, 0f);
        strokeEnable = false;
        strokeWidth = 0f;
        strokeColor = 0;
        rebuild();
    }

    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        rebuild();
    }

    public void setStrokeEnable(boolean enable) {
        strokeEnable = enable;
        invalidateHost();
    }

    public void setStrokeWidth(float width) {
        // Negative widths become 0, which afterDraw treats as no stroke.
        strokeWidth = Math.max(0f, width);
        rebuild();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidateHost();
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        rebuild();
    }

    protected void rebuild() {
        View host = mHost;
        if (host == null) {
            return;
        }
        rect.set(0, 0, host.getWidth(), host.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        strokePath.reset();
        RectF inner = new RectF(rect);
        // Insets by half the width because a stroke is centred on its path: a 100x40 host with
        // width 4 gets the rect 2,2 to 98,38, keeping the stroke inside the bounds.
        inner.inset(strokeWidth / 2f, strokeWidth / 2f);
        strokePath.addRoundRect(inner, radii, Path.Direction.CW);
        host.invalidate();
    }

    private boolean hasCorners() {
        for (float r : radii) {
            if (r > 0f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        clipping = hasCorners() && !rect.isEmpty();
        if (clipping) {
            canvas.save();
            canvas.clipPath(clipPath);
        }
    }

    @Override
    public void afterDraw(Canvas canvas) {
        if (clipping) {
            // Restored before the stroke so the stroke is not clipped by the rounded path.
            canvas.restore();
            clipping = false;
        }
        if (strokeEnable && strokeWidth > 0f && !rect.isEmpty()) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        rebuild();
    }
}
