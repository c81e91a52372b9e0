/*
 * Paints a pixelated mosaic over a FeatureGPUImageView wherever the user drags in MOSAIC mode.
 * setBitmap supplies the source image. On the next touch, handleTouch scales it to the host width
 * and builds mosaicBitmap, a grid of solid blocks, each coloured from its top-left source pixel.
 * Each stroke is kept as a path. renderSegments draws all paths into a scratch mask and keeps the
 * mosaic only where the mask is covered, writing the result into compositeBitmap.
 * afterDispatchDraw draws that composite over the view; detaching from the window recycles the
 * working bitmaps, and they are rebuilt on the next touch.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.BitmapListener;
import com.taobao.android.pissarro.view.feature.DrawListener;
import com.taobao.android.pissarro.view.feature.TouchListener;
import com.taobao.android.pissarro.view.feature.WindowListener;

import java.util.ArrayList;

public class MosaicFeature extends AbsFeature<FeatureGPUImageView> implements TouchListener, DrawListener, BitmapListener, WindowListener {

    /**
     * One finished stroke: a copy of its path and of the paint at the time it was made. Only its
     * shape and width matter, since it serves as a mask.
     */
    public class MosaicSegment {

        public Path path;
        public Paint paint;

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private Path currentPath;
    private Paint paint;
    private ArrayList<MosaicSegment> segments;
    /**
     * compositeBitmap is the masked mosaic shown on screen, sourceBitmap the input image (later
     * its scaled copy), scratchBitmap the stroke mask, and mosaicBitmap the fully pixelated image;
     * detaching recycles all but sourceBitmap.
     */
    private Bitmap compositeBitmap, sourceBitmap, scratchBitmap, mosaicBitmap;

    /**
     * Edge length in pixels of each mosaic block, derived from screen density in initialize.
     */
    private int mosaicSize;

    public MosaicFeature() {
        currentPath = new Path();
        segments = new ArrayList<>();
    }

    @Override
    public final void initialize(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds path corners with a 10px radius, so jagged touch paths give smooth mask edges.
        PathEffect effect = new CornerPathEffect(10);
        paint.setPathEffect(effect);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 20dp to pixels with rounding; for example, density 3 gives (int) 60.5 = 60.
        int strokeWidth = (int) (20 * density + 0.5f);
        paint.setStrokeWidth(strokeWidth);
        // The colour only supplies coverage: the DST_IN pass uses just the mask's alpha, and this
        // colour is opaque.
        paint.setColor(Color.BLUE);

        // 15dp block size; for example, density 2 gives (int) 30.5 = 30 pixels.
        mosaicSize = (int) (15 * density + 0.5f);
    }

    /**
     * True for a null or recycled bitmap, which must not be drawn or sampled.
     */
    private static boolean isUnusable(Bitmap b) {
        return b == null || b.isRecycled();
    }

    /**
     * 渲染出结果的bitmap
     */
    private void renderSegments(boolean reset) {
        // Nothing is rendered until handleTouch has built the mosaic.
        if (isUnusable(mosaicBitmap)) {
            return;
        }
        // The mask matches the mosaic size. A newly created bitmap starts transparent, while a
        // kept one accumulates the same paths drawn again during a gesture.
        if (isUnusable(scratchBitmap)) {
            scratchBitmap = Bitmap.createBitmap(mosaicBitmap.getWidth(), mosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Mask pass: every stored stroke plus the live one, opaque wherever a finger has passed.
        Canvas c = new Canvas(scratchBitmap);
        for (MosaicSegment segment : segments) {
            c.drawPath(segment.path, segment.paint);
        }
        c.drawPath(currentPath, paint);

        // Composite pass: clear to transparent and draw the whole mosaic; DST_IN with the mask
        // then keeps mosaic pixels only where the mask has alpha.
        c.setBitmap(compositeBitmap);
        c.drawARGB(0, 0, 0, 0);
        c.drawBitmap(mosaicBitmap, 0, 0, paint);
        // The shared paint carries the xfermode only for this draw and is cleared right after,
        // because the same paint draws strokes and is copied into new segments.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(scratchBitmap, 0, 0, paint);
        paint.setXfermode(null);

        c.save();

        // On finger up and on undo, the mask is released so the next pass redraws it from the
        // stored segments alone.
        if (reset) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void afterDispatchDraw(Canvas canvas) {
        if (compositeBitmap != null && !compositeBitmap.isRecycled()) {
            // Drawn at the view origin without scaling, which lines up with touch coordinates,
            // since the composite is sized to the source scaled to the host width.
            canvas.drawBitmap(compositeBitmap, 0f, 0f, null);
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        // A new source invalidates the mosaic, which is rebuilt on the next touch; compositeBitmap
        // and segments are kept.
        this.sourceBitmap = bitmap;
        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // Touches are ignored outside mosaic mode.
        if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
            return;
        }
        // The mosaic is built lazily, once per source, and only after the host has a size.
        if (isUnusable(mosaicBitmap)) {
            int width = getHost().getWidth(), height = getHost().getHeight();
            if (width > 0 && height > 0 && sourceBitmap != null && !sourceBitmap.isRecycled()) {
                // For example, a host 1080 wide and a source 540x720 give scale 2, so the source
                // becomes 1080x1440; the height follows the same factor.
                float scale = width * 1f / sourceBitmap.getWidth();
                if (scale != 1) {
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    // sourceBitmap now refers to the scaled copy, so a later rebuild finds scale 1
                    // and skips scaling.
                    sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, false);
                }
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                mosaicBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mosaicBitmap);
                Paint p = new Paint();
                p.setAntiAlias(true);
                // Block counts round up so that partial blocks cover the right and bottom edges;
                // for example, w=1000 and mosaicSize 45 give 23 columns, the last clipped from
                // 1035 to 1000.
                int horizontal = (int) Math.ceil(w * 1f / mosaicSize), vertical = (int) Math.ceil(h * 1f / mosaicSize);
                for (int i = 0; i < horizontal; i++) {
                    for (int j = 0; j < vertical; j++) {
                        int l = i * mosaicSize, t = j * mosaicSize, r = l + mosaicSize, b = t + mosaicSize;
                        if (r > w) {
                            r = w;
                        }
                        if (b > h) {
                            b = h;
                        }
                        // Since i < ceil(w/size), l = i*size < w, and likewise t < h, so the
                        // sampled pixel is always inside the source.
                        int color = sourceBitmap.getPixel(l, t);
                        Rect rect = new Rect(l, t, r, b);
                        p.setColor(color);
                        c.drawRect(rect, p);
                    }
                }
            } else {
                // Without a sized host or a usable source the mosaic stays absent, and
                // renderSegments returns early.
                mosaicBitmap = null;
            }
        }
        if (isUnusable(compositeBitmap)) {
            // The composite has the same size as the scaled source, and so the same size as the
            // mosaic.
            compositeBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.reset();
                currentPath.moveTo(x, y);
                // A down event only starts the path; rendering waits for movement.
                return;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // On finger up the stroke is frozen as a segment with copied path and paint, and
                // update makes renderSegments release the mask afterwards.
                update = true;
                Path path = new Path();
                path.addPath(currentPath);
                Paint p = new Paint(paint);
                MosaicSegment segment = new MosaicSegment(path, p);
                segments.add(segment);
                currentPath.reset();
                break;
            default:
                // Other actions return without rendering and leave currentPath as it is.
                return;
        }
        // The composite is re-rendered on every move for live feedback, then the host is asked to
        // redraw.
        renderSegments(update);
        getHost().postInvalidate();
    }

    public final void clear() {
        // Recycling the composite hides all mosaic at once; the next touch creates a blank one.
        // mosaicBitmap is kept.
        segments.clear();
        if (compositeBitmap != null) {
            compositeBitmap.recycle();
            compositeBitmap = null;
        }
        getHost().postInvalidate();
    }

    public final void undo() {
        if (segments.isEmpty()) {
            return;
        }
        segments.remove(segments.size() - 1);
        // Re-renders from the remaining segments. After a finished stroke the mask has already
        // been released, so this pass starts on a blank mask and the removed stroke disappears.
        renderSegments(true);
        getHost().postInvalidate();
    }

    public void setStrokeWidth(int width) {
        // Value is in pixels, unlike the dp-based default; it applies to the live stroke and to
        // later segments only.
        paint.setStrokeWidth(width);
    }

    public Bitmap getCompositeBitmap() {
        // Null when no strokes exist, so callers can tell that nothing was painted.
        return segments.isEmpty() ? null : compositeBitmap;
    }

    @Override
    public final void onAttachedToWindow() {
    }

    @Override
    public final void onDetachedFromWindow() {
        // Frees the three working bitmaps but not sourceBitmap. Segments survive, so touches after
        // reattaching rebuild the mosaic and redraw every stroke.
        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
        if (compositeBitmap != null) {
            compositeBitmap.recycle();
            compositeBitmap = null;
        }
        if (scratchBitmap != null) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
    }
}
