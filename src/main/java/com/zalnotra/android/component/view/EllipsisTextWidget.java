/*
 * A DinamicX widget node that creates an EllipsisTextView and feeds it two string attributes, the
 * ellipsis colour and the ellipsis text, each identified by a fixed long key. Values arrive
 * through onSetStringAttribute, are copied between nodes in onClone, and are pushed to the view in
 * onRenderView before the superclass renders it. Other attributes go to FontTextWidgetNode.
 */
package com.zalnotra.android.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.dinamicx.view.FontTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

public final class EllipsisTextWidget extends FontTextWidgetNode {
    private String ellipsisColor = "";
    private String ellipsisText = "More";

    @Override
    public final DXWidgetNode build(Object tag) {
        // The tag is ignored; each call gives a new node with default attribute values, and
        // Builder does the same when used as a factory.
        return new EllipsisTextWidget();
    }

    public static final class Builder implements DXWidgetNodeFactory {

        @Override
        public final DXWidgetNode build(Object tag) {
            return new EllipsisTextWidget();
        }
    }

    @Override
    public final String getDefaultValueForStringAttr(long key) {
        // The colour default "" keeps the text's own colour; the ellipsis text default is "More".
        if (key == 167337377791086961L) {
            return "";
        }
        if (key == 780380143905506372L) {
            return "More";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode widgetNode, boolean recursive) {
        // Nodes of any other type are ignored entirely, and the superclass clone is skipped for
        // them as well.
        if (widgetNode == null || !(widgetNode instanceof EllipsisTextWidget)) {
            return;
        }
        super.onClone(widgetNode, recursive);
        EllipsisTextWidget widget = (EllipsisTextWidget) widgetNode;
        this.ellipsisColor = widget.ellipsisColor;
        this.ellipsisText = widget.ellipsisText;
    }

    @Override
    protected final View onCreateView(Context context) {
        return new EllipsisTextView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        if (view instanceof EllipsisTextView) {
            // Empty values are not pushed, so the view keeps whatever ellipsis text or colour it
            // already had.
            if (!TextUtils.isEmpty(this.ellipsisText)) {
                ((EllipsisTextView) view).setEllipsisText(this.ellipsisText);
            }
            if (!TextUtils.isEmpty(this.ellipsisColor)) {
                ((EllipsisTextView) view).setEllipsisColor(this.ellipsisColor);
            }
        }
        // The view's fields are set before the superclass render, so its next onDraw already uses
        // them.
        super.onRenderView(context, view);
    }

    @Override
    protected final void onSetStringAttribute(long key, String value) {
        if (key == 167337377791086961L) {
            this.ellipsisColor = value;
        } else if (key == 780380143905506372L) {
            this.ellipsisText = value;
        } else {
            // Keys other than the two ellipsis attributes keep the superclass handling.
            super.onSetStringAttribute(key, value);
        }
    }
}
