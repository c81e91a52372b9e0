/*
 * Paints a layout's background as a GradientDrawable, either a rounded rectangle or an oval, with
 * an optional border. The fill, border and shape settings live in fields. makeShape turns them
 * into a drawable, and each render sets a new one as the view's background. onClone copies all
 * four fields.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A container drawn as a shape: fill colour, rounded corners and an optional border (stroke). */
public class ShapeWidgetNode extends DXLayout {

    /**
     * Fields are protected so that subclasses can read them or set them in makeShape.
     */
    protected int fillColor;
    protected int strokeColor;
    protected int strokeWidth;
    protected boolean oval;

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Width and colour are set together; a width of 0 or less leaves the shape without a border.
     */
    public void setStroke(int width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    protected GradientDrawable makeShape() {
        GradientDrawable shape = new GradientDrawable();
        // An oval ignores the node's corner radius, so setCornerRadius is applied only to
        // rectangles.
        shape.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(fillColor);
        if (!oval) {
            shape.setCornerRadius(getCornerRadius());
        }
        // For example, setStroke(2, c) draws a 2-pixel border of colour c, while setStroke(0, c)
        // draws none, though the colour is still stored.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The background is replaced on every render, so setter changes show up on the next
        // render.
        view.setBackground(makeShape());
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof ShapeWidgetNode) {
            ShapeWidgetNode other = (ShapeWidgetNode) widgetNode;
            fillColor = other.fillColor;
            strokeColor = other.strokeColor;
            strokeWidth = other.strokeWidth;
            // All four shape fields are copied, so a clone draws the same shape as its source.
            oval = other.oval;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        // Returns a fresh node with default fields: a rectangle with fill 0 and no border.
        return new ShapeWidgetNode();
    }

    public static final class ShapeWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ShapeWidgetNode();
        }
    }
}
