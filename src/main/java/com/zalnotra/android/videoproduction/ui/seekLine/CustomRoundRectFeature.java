/*
 * Masks its host view to a rounded rectangle. beforeDraw opens an opaque offscreen layer, and the
 * host draws into it. afterDraw then erases the corner regions with a CLEAR path, optionally draws
 * a stroke, and restores the layer. afterOnLayout builds both paths from the measured size, using
 * the radii array when set and the X/Y radii otherwise. constructor() allocates the paints, paths
 * and rect, so it must run before layout and drawing.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.android.uikit.features.AbsFeature;
import com.zalnotra.android.uikit.features.callback.AbstractMediaNode;
import com.zalnotra.android.uikit.features.callback.CartView;

public class CustomRoundRectFeature extends AbsFeature<View> implements AbstractMediaNode, CartView {
    private static float sDefaultRadius = 6;
    private RectF mRectF;
    private Path mPath;
    private Paint mPaint;

    private Path.FillType mFillType;
    private float mRadiusX;
    private float mRadiusY;

    private Paint mStrokePaint;
    private Path mStrokePath;
    private boolean mStrokeEnable;
    private float mStrokeWidth;
    private float[] mRadii;

    public CustomRoundRectFeature() {
        // EVEN_ODD makes the outer rectangle plus the inner rounded rectangle fill only the area
        // between them, which is the corners to erase.
        mFillType = Path.FillType.EVEN_ODD;
        mRadiusX = sDefaultRadius;
        mRadiusY = sDefaultRadius;
        mStrokeEnable = false;
        mStrokeWidth = 0;
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDraw(Canvas canvas) {
        // Clipping happens inside the layer saved in beforeDraw, so the restore below drops it and
        // composites the layer back.
        canvas.clipRect(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        canvas.drawPath(mPath, mPaint);
        if (mStrokeEnable) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
        canvas.restore();
    }

    @Override
    public void afterOnDraw(Canvas canvas) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        // Paths are rebuilt only here, so radius, radii and stroke-width changes take effect at
        // the next layout pass.
        mRectF.set(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());

        mPath.reset();
        mStrokePath.reset();
        RectF strokeRectF = new RectF(mRectF);
        // Half the stroke width keeps the centered stroke inside the bounds; with width 4 and
        // radius 6 the stroke path is inset 2 with radius 4.
        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        if(mRadii!=null){
            mStrokePath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        }else {
            mStrokePath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth / 2, mRadiusY - mStrokeWidth / 2, Path.Direction.CCW);
        }

        // A second half-inset puts the kept area just inside the stroke, a full width from the
        // edge, with radius 6-4=2; the radii array is not reduced.
        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        mPath.addRect(mRectF, Path.Direction.CCW);
        if(mRadii!=null){
            mPath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        }else {
            mPath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth, mRadiusY - mStrokeWidth, Path.Direction.CCW);
        }

        mPath.setFillType(mFillType);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void beforeDraw(Canvas canvas) {
        // The offscreen layer lets the CLEAR paint make the host's own pixels transparent instead
        // of erasing whatever lies beneath the view.
        canvas.saveLayerAlpha(mRectF, 255, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {

    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(android.graphics.Color.WHITE);
        // With CLEAR the color has no effect; every pixel the path covers becomes transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        // The stroke is invisible and zero-width until setStrokeColor and setStrokeWidth change
        // it.
        mStrokePaint.setColor(android.graphics.Color.TRANSPARENT);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);

        mPath = new Path();
        mStrokePath = new Path();
        mRectF = new RectF();
    }

    public float[] getRadii() {
        return mRadii;
    }

    public void setFillType(Path.FillType fillType) {
        mFillType = fillType;
        invalidateHost();
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        // Forces a layout so afterOnLayout builds the paths for the new host before it draws.
        host.requestLayout();
    }

    public void setRadii(float[] radius) {
        // Unlike the other setters this does not invalidate; a non-null array overrides the X/Y
        // radii.
        mRadii = radius;
    }

    public void setRadiusX(float radiusX) {
        mRadiusX = radiusX;
        invalidateHost();
    }

    public void setRadiusY(float radiusY) {
        mRadiusY = radiusY;
        invalidateHost();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidateHost();
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
        invalidateHost();
    }

    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        mStrokeWidth = width;
        invalidateHost();
    }

    protected void invalidateHost() {
        // Setters may be called before any host is attached.
        if (mHost != null) {
            mHost.invalidate();
        }
    }
}
