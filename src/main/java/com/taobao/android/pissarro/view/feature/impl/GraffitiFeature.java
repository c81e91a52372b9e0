/*
 * Freehand drawing over a FeatureGPUImageView. While the host is in GRAFFITI mode, handleTouch
 * builds the current stroke from touch events; when the finger lifts, it stores a copy of that
 * stroke, with a copy of the paint, as a Segment. afterDispatchDraw paints every stored segment
 * and then the live stroke onto the host canvas, so strokes appear above the view content. undo
 * drops the newest segment and clear drops them all, and each then asks for a redraw through
 * postInvalidate. initialize must run before any touch, draw or setColor call, because it creates
 * the paint those calls use.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.DrawListener;
import com.taobao.android.pissarro.view.feature.TouchListener;

import java.util.ArrayList;
import java.util.List;

public class GraffitiFeature extends AbsFeature<FeatureGPUImageView> implements TouchListener, DrawListener {

    /**
     * One finished stroke. It owns its own Path and Paint, so later setColor calls do not recolour
     * strokes already made.
     */
    public class Segment {

        public Paint paint;
        public Path path;

        public Segment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setPath(Path path) {
            this.path = path;
        }
    }

    private Paint paint;
    /**
     * Stroke in progress. The one Path object is reused for every gesture and is reset on each
     * down and up.
     */
    private Path currentPath;
    /**
     * Finished strokes in drawing order; undo removes the last one.
     */
    private ArrayList<Segment> segments;

    public GraffitiFeature() {
        segments = new ArrayList<>();
        currentPath = new Path();
    }

    @Override
    public final void initialize(Context context) {
        // Red, 12px, anti-aliased stroke with round joins and caps; this paint is the template
        // copied into each finished segment.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void reset() {
    }

    public final void clear() {
        // Only stored segments are dropped; a stroke still in currentPath stays and is still
        // drawn.
        segments.clear();
        getHost().postInvalidate();
    }

    public final void undo() {
        if (segments.isEmpty()) {
            return;
        }
        segments.remove(segments.size() - 1);
        getHost().postInvalidate();
    }

    @Override
    public final void afterDispatchDraw(Canvas canvas) {
        // Stored segments are drawn first and the live stroke last, so the stroke being drawn sits
        // on top.
        canvas.save();
        for (Segment segment : segments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(currentPath, paint);
        canvas.restore();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // Touches are ignored unless the host is in graffiti mode.
        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        // Coordinates are truncated to whole pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.reset();
                currentPath.moveTo(x, y);
                // A down event returns without a redraw, because a lone moveTo draws nothing.
                return;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The path and paint are copied so that resetting currentPath and later colour
                // changes leave this stroke as it was drawn.
                Path path = new Path();
                path.addPath(currentPath);
                Paint p = new Paint(paint);
                Segment segment = new Segment(p, path);
                segments.add(segment);
                currentPath.reset();
                break;
            default:
                // Other actions, such as cancel, return without a redraw and leave any partial
                // stroke in currentPath.
                return;
        }
        getHost().postInvalidate();
    }

    /**
     * Returns the internal list itself, so a caller's changes affect what is drawn and what undo
     * removes.
     */
    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * Affects the live stroke and strokes finished after this call; stored segments keep their
     * copied paint.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }
}
