/*
 * A Drawable that shows one DrawingDocument. It wraps the document in a single DrawingNode under
 * the root group of its own Scene2D and renders that scene with SceneRenderer. setDrawing must be
 * called before anything is drawn. draw then fits the node to the current bounds before rendering,
 * and setCurrentPlayTime forwards time to the root group and requests a redraw.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taobao.taopai.scene.DrawingNode;
import com.taobao.taopai.scene.GroupNode;
import com.taobao.taopai.scene.Scene2D;
import com.taobao.taopai.scene.drawing.impl.DrawingDocument;

public class DrawingDrawable extends Drawable {

    private final Scene2D scene = new Scene2D();
    private final GroupNode rootGroup = new GroupNode();
    private final SceneRenderer renderer = new SceneRenderer();
    private DrawingNode drawingNode;
    private int intrinsicSize;

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn until setDrawing has created the node.
        if (null == drawingNode) {
            return;
        }

        canvas.save();
        Rect bounds = getBounds();
        // Fitting the node to the bounds on every draw keeps the document matched to the latest
        // bounds without a separate bounds callback.
        drawingNode.setPosition(bounds.left, bounds.top);
        drawingNode.setSize(bounds.width(), bounds.height());

        renderer.setCanvas(canvas);
        renderer.render(scene);

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setCurrentPlayTime(float time) {
        rootGroup.setTime(time);
        invalidateSelf();
    }

    public void setDrawing(DrawingDocument document) {
        scene.root = rootGroup;
        drawingNode = new DrawingNode();
        drawingNode.in = 0;
        drawingNode.out = 1;
        drawingNode.drawing = document;
        // Clearing first leaves the new node as the root group's only child, so a second call
        // replaces the old document.
        rootGroup.getChildren().clear();
        rootGroup.addChild(drawingNode);
        invalidateSelf();
    }

    public void setSize(int width, int height) {
        // Both intrinsic width and height report this one value, taken from width.
        intrinsicSize = width;
        invalidateSelf();
    }
}
