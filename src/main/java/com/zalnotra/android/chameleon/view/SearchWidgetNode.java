/*
 * Renders a template search bar as one line of text on a rounded, filled box and turns a tap into
 * the node's bound event. The box colour is kept in the node. It is copied on clone so that clones
 * keep it, and it is applied on every render.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Search box of a template: a rounded bar showing the hint text (the node's text). It takes no
 * input itself; a tap posts the bound event, whose handler opens the search page.
 */
public class SearchWidgetNode extends CMLTextNode {

    /**
     * Fill of the box as an ARGB int; it stays at this default until setBoxColor is called.
     */
    private int boxColor = 0xFFF0F1F6;

    public void setBoxColor(int boxColor) {
        this.boxColor = boxColor;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // The parent renders the text first, and the lines below then override its line mode,
        // gravity, background and padding.
        super.onRenderView(context, view);
        // The box styling is applied only when the view is a TextView; any other view keeps just
        // the parent's rendering.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // A new drawable on each render, so two views never share one background instance.
            GradientDrawable background = new GradientDrawable();
            background.setColor(boxColor);
            background.setCornerRadius(getCornerRadius());
            textView.setBackground(background);
            // Padding is set after setBackground so that the node's own padding values are the
            // ones left on the view.
            textView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // Each tap posts a new DXEvent carrying the bound eventId.
        view.setOnClickListener(v -> postEvent(new DXEvent(eventId)));
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof SearchWidgetNode) {
            // Without this copy a clone would fall back to the default box colour.
            boxColor = ((SearchWidgetNode) widgetNode).boxColor;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        // Returns a fresh node with default fields; onClone fills them in from a template node.
        return new SearchWidgetNode();
    }

    public static final class SearchWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new SearchWidgetNode();
        }
    }
}
