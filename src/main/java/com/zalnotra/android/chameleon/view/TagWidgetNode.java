/*
 * Renders a template label as one centred line of text on a rounded background of the tag colour.
 * The colour is set via setTagBackgroundColor, copied on clone and painted on each render together
 * with the node's corner radius and padding.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A one-line label on a rounded, coloured background (promotion tags and the like). */
public class TagWidgetNode extends CMLTextNode {

    /**
     * Stays 0 until set, which as an ARGB colour is fully transparent.
     */
    private int tagBackgroundColor;

    public void setTagBackgroundColor(int color) {
        this.tagBackgroundColor = color;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // The parent sets the text first, and the tag styling below then overrides it.
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSingleLine(true);
            // Centres the text both ways, whereas the search bar centres it only vertically.
            textView.setGravity(Gravity.CENTER);
            // A new drawable on each render, so views never share one background.
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setCornerRadius(getCornerRadius());
            textView.setBackground(background);
            // Padding is set after the background so that the node's padding values are what the
            // view keeps.
            textView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof TagWidgetNode) {
            // Without this a clone would render with a transparent background.
            tagBackgroundColor = ((TagWidgetNode) widgetNode).tagBackgroundColor;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new TagWidgetNode();
    }

    public static final class TagWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new TagWidgetNode();
        }
    }
}
