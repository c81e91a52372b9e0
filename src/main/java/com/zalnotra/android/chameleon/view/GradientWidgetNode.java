/*
 * Paints a layout's background as a two-colour linear gradient. setColors and setVertical store
 * the settings, onRenderView builds a new drawable from them with the node's corner radius on each
 * render, and onClone carries all three values into copies.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A container whose background is a linear gradient (left to right, or top to bottom). */
public class GradientWidgetNode extends DXLayout {

    /**
     * Both colours default to 0, which is fully transparent, until setColors is called.
     */
    private int startColor;
    private int endColor;
    /**
     * False, the default, runs the gradient left to right; true runs it top to bottom.
     */
    private boolean vertical;

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        GradientDrawable gradient = new GradientDrawable(
                vertical ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gradient.setCornerRadius(getCornerRadius());
        // Replaces any background set before, including one set by the base render, so the
        // gradient is what shows.
        view.setBackground(gradient);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof GradientWidgetNode) {
            GradientWidgetNode other = (GradientWidgetNode) widgetNode;
            startColor = other.startColor;
            endColor = other.endColor;
            vertical = other.vertical;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new GradientWidgetNode();
    }

    public static final class GradientWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new GradientWidgetNode();
        }
    }
}
