/*
 * A DX node with text, amount and count fields that are set from attributes and copied on clone.
 * On each render, after the base render, it passes the current text and amount to its
 * CircleProgressView. count is stored and cloned but is not passed to the view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * DXWidgetNode that renders a CircleProgressView from a text and an amount.
 */
public final class DXValueWidgetNode extends DXWidgetNode {

    private String text;

    private double amount;

    private int count;

    public final DXWidgetNode build(Object object) {
        return new DXValueWidgetNode();
    }

    @Override
    public final double getDefaultValueForDoubleAttr(long attrId) {
        // This id defaults to 0.0; other ids fall back to the base defaults.
        if (attrId == 7542118000091127575L) {
            return 0.0d;
        }
        return super.getDefaultValueForDoubleAttr(attrId);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A null or foreign source returns before the base clone, leaving every field unchanged.
        if (widgetNode == null) {
            return;
        }
        if (!(widgetNode instanceof DXValueWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXValueWidgetNode source = (DXValueWidgetNode) widgetNode;
        this.text = source.text;
        this.amount = source.amount;
        this.count = source.count;
    }

    @Override
    protected final View onCreateView(Context context) {
        return new CircleProgressView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Any view other than a CircleProgressView is left as the base render made it.
        if (view == null) {
            return;
        }
        if (!(view instanceof CircleProgressView)) {
            return;
        }
        CircleProgressView value = (CircleProgressView) view;
        // Called on every render, so the view always shows the node's latest text and amount.
        value.updateProgress(text, amount);
    }

    @Override
    protected final void onSetDoubleAttribute(long attrId, double value) {
        // some double attributes are accepted but ignored
        if (attrId != 7542118000091127575L) {
            // The two other listed ids are consumed here without storing anything, so the base
            // class never sees them.
            if (attrId == 4169021666336351847L) {
                this.amount = value;
            } else if (attrId != 6761173395742609062L) {
                super.onSetDoubleAttribute(attrId, value);
            }
        }
    }

    @Override
    protected final void onSetIntAttribute(long attrId, int value) {
        // some int attributes are accepted but ignored
        if (attrId != 4692251727942617679L) {
            // The two other listed int ids are consumed without being stored or forwarded.
            if (attrId == -8545652221886607999L) {
                this.count = value;
            } else if (attrId != -8544938226242412414L) {
                super.onSetIntAttribute(attrId, value);
            }
        }
    }

    @Override
    protected final void onSetStringAttribute(long attrId, String value) {
        // Only this id sets the progress text; other strings go to the base class.
        if (attrId == 5151831911942375595L) {
            this.text = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Registered builder returning a node with null text and zero amount and count.
     */
    public static final class Factory implements IDXBuilderWidgetNode {
        public final DXWidgetNode build(Object object) {
            return new DXValueWidgetNode();
        }
    }
}
