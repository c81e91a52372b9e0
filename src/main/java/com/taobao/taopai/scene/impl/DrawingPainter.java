/*
 * Draws drawing elements onto a Canvas as a DrawingVisitor: each shape's accept calls back its
 * visit method, which positions the canvas, sets the paint and draws the shape at the origin.
 * SceneRenderer sets the canvas, scale and view size before calling drawElements. Canvas state is
 * pushed by applyTransform and popped by the same visit method, so each transformed shape leaves
 * the canvas as it found it.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.ContainerElement;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.DrawingVisitor;
import com.taobao.taopai.scene.drawing.LineElement;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.TextElement;

public final class DrawingPainter implements DrawingVisitor<Void> {

    private final Paint strokePaint;
    private final Paint fillPaint;
    private final Paint textPaint;
    private final RectF rectF = new RectF();
    private final Rect textBounds = new Rect();
    private final Path clipPath = new Path();
    private final ClipPathBuilder clipBuilder = new ClipPathBuilder();
    private float scaleX = 1;
    private float scaleY = 1;
    private float fontScale = 1;
    private Canvas canvas;
    /**
     * Count of containers being visited; 0 means positions are fractions of the view, and anything
     * higher means scaled units relative to the enclosing container.
     */
    private int groupDepth;
    private float viewWidth;
    private float viewHeight;

    {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
    }

    /**
     * setAlpha after setColor overrides the colour's own alpha, so alpha 0.5 gives round(127.5) =
     * 128 whatever the fill's alpha byte was.
     */
    private static void applyFillStyle(Paint paint, Drawing element) {
        paint.setColor(element.fill);
        paint.setAlpha(Math.round(element.alpha * 255));
    }

    /**
     * Saves the canvas, moves the origin to the element, rotates and clips to the mask; each
     * caller must restore once it has drawn.
     */
    private void applyTransform(Drawing element) {
        canvas.save();

        // Example: at top level in a 720-pixel-wide view, x 0.5 lands at 360; inside a container
        // at scale 2, x 30 lands 60 from the container's origin.
        float x = groupDepth == 0 ? viewWidth * element.x : scaleX * element.x;
        float y = groupDepth == 0 ? viewHeight * element.y : scaleX * element.y;
        canvas.translate(x, y);
        canvas.rotate(element.rotation);

        // The shared path is reset and rebuilt for each masked element.
        if (null != element.mask) {
            clipPath.reset();
            clipBuilder.buildClipPath(clipPath, element.mask);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
    }

    @Override
    public final void visitCircle(CircleElement element) {
        applyTransform(element);
        applyFillStyle(fillPaint, element);
        float radius = scaleY * element.radius;
        canvas.drawOval(-radius, -radius, radius, radius, fillPaint);
        canvas.restore();
    }

    /**
     * There is no save/restore here, so both end points are converted with the same top-level or
     * nested rule and drawn in the current canvas space.
     */
    @Override
    public final void visitLine(LineElement element) {
        float lineWidth = scaleY * element.lineWidth;

        float x1 = groupDepth == 0 ? viewWidth * element.x : scaleX * element.x;
        float y1 = groupDepth == 0 ? viewHeight * element.y : scaleX * element.y;

        float x2 = groupDepth == 0 ? viewWidth * element.toX : scaleX * element.toX;
        float y2 = groupDepth == 0 ? viewHeight * element.toY : scaleX * element.toY;

        applyFillStyle(strokePaint, element);
        strokePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }

    @Override
    public final void visitRectangle(RectangleElement element) {
        applyTransform(element);
        applyFillStyle(fillPaint, element);
        float halfWidth = element.width * scaleY / 2;
        float halfHeight = element.height * scaleY / 2;
        canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, fillPaint);
        canvas.restore();
    }

    /**
     * Raising groupDepth switches the children to scaled coordinates relative to the container's
     * origin; restoring only after all children keeps the container's rotation and mask over them.
     */
    @Override
    public final void visitContainer(ContainerElement element) {
        applyTransform(element);
        ++groupDepth;
        for (Drawing child : element.elements) {
            child.accept(this);
        }
        --groupDepth;
        canvas.restore();
    }

    @Override
    public final void visitText(TextElement element) {
        applyTransform(element);
        float fontSize = element.fontSize * fontScale;
        applyFillStyle(textPaint, element);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(element.align);
        textPaint.getTextBounds(element.value, 0, element.value.length(), textBounds);
        // getTextBounds measures from the baseline with top negative; subtracting the midpoint
        // centres the glyphs, so top -30 and bottom 10 put the baseline at 10 and the glyphs from
        // -20 to 20.
        float y = -(textBounds.top + textBounds.bottom) / 2f;

        canvas.drawText(element.value, 0, y, textPaint);
        canvas.restore();
    }

    public final void drawElements(@NonNull Drawing[] elements) {
        // Resetting here puts each top-level element on the view-fraction rule.
        groupDepth = 0;
        for (Drawing element : elements) {
            element.accept(this);
        }
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final void setScale(float scaleX, float scaleY, float fontScale) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.fontScale = fontScale;
        // The clip builder gets the same scale so masks line up with the shapes they clip.
        clipBuilder.setScale(this.scaleX, this.scaleY, this.fontScale);
    }

    public final void setViewSize(float viewWidth, float viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
