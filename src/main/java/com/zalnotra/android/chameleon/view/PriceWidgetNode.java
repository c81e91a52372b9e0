/*
 * Draws formatted price text that can be struck through. setStrikeThrough stores the flag,
 * onRenderView applies it to the text view's paint flags and then applies the native text style,
 * and onClone carries the flag into copies.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Price text of a template. The price arrives formatted (the template's currency expression does
 * that); an original price is drawn struck through.
 */
public class PriceWidgetNode extends CMLTextNode {

    /**
     * Defaults to false, so the price is plain unless the template sets it.
     */
    private boolean strikeThrough;

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int flags = textView.getPaintFlags();
            // Only the strike-through bit is set or cleared, and other paint flags are kept.
            // Clearing matters because a view rendered earlier with the flag set keeps the line
            // unless it is removed here.
            textView.setPaintFlags(strikeThrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            setNativeTextStyle(textView);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof PriceWidgetNode) {
            strikeThrough = ((PriceWidgetNode) widgetNode).strikeThrough;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new PriceWidgetNode();
    }

    public static final class PriceWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new PriceWidgetNode();
        }
    }
}
