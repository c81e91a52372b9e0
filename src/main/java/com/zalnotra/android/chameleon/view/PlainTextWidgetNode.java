/*
 * Text node that behaves like DXTextViewWidgetNode, except that six int attribute IDs and one
 * string attribute ID are dropped before the base class sees them, so those settings stay at the
 * base defaults.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class PlainTextWidgetNode extends DXTextViewWidgetNode {
    /**
     * Registered builder; it and build both return a fresh node that carries no state of its own.
     */
    public static final class PlainTextWidgetNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new PlainTextWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new PlainTextWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isCopy) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof PlainTextWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isCopy);
        PlainTextWidgetNode plainTextWidgetNode = (PlainTextWidgetNode) oldWidgetNode;
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int dxWidthMeasureSpec, int dxHeightMeasureSpec) {
        super.onMeasure(dxWidthMeasureSpec, dxHeightMeasureSpec);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == 8880781093755095861L) {
            return;
        }
        if (attrId == 9636910344961770L) {
            return;
        }
        if (attrId == 1650157837879951391L) {
            return;
        }
        if (attrId == 4685059187929305417L) {
            return;
        }
        if (attrId == 5737767606580872653L) {
            return;
        }
        if (attrId == 6751005219504497256L) {
            return;
        }
        super.onSetIntAttribute(attrId, value);
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (attrId == -6243438449954077007L) {
            return;
        }
        super.onSetStringAttribute(attrId, value);
    }
}
