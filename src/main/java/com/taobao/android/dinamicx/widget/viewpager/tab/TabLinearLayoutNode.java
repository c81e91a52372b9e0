/*
 * A linear-layout widget node that adds one checked flag, set from a single integer attribute and
 * carried over on clone. Its view is a DXNativeLinearLayout, and measuring, layout, rendering and
 * event binding all fall through to the parent class.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeLinearLayout;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

public final class TabLinearLayoutNode extends DXLinearLayoutWidgetNode {
    /**
     * Stays false unless the checked attribute arrives with value 1.
     */
    private boolean checked = false;

    public final boolean getChecked() {
        return this.checked;
    }

    @Override
    public final void onClone(DXWidgetNode widgetNode, boolean deep) {
        // A null or foreign source is ignored entirely, super.onClone included, so neither the
        // parent's fields nor checked are copied.
        if (widgetNode == null || !(widgetNode instanceof TabLinearLayoutNode)) {
            return;
        }
        super.onClone(widgetNode, deep);
        this.checked = ((TabLinearLayoutNode) widgetNode).checked;
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public final void onSetIntAttribute(long key, int value) {
        // Other keys go to the parent. For this key 1 means checked, and every other value, 0 or 2
        // alike, means unchecked.
        if (key != 6456471229575806289L) {
            super.onSetIntAttribute(key, value);
        } else {
            this.checked = value == 1;
        }
    }

    @Override
    public final DXWidgetNode build(Object obj) {
        return new TabLinearLayoutNode();
    }

    @Override
    protected final View onCreateView(Context context) {
        return new DXNativeLinearLayout(context);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns a brand-new node on each call and ignores the argument, as build above does.
     */
    public static final class Factory implements DXWidgetNodeFactory {
        @Override // com.taobao.android.dinamicx.widget.DXWidgetNodeFactory
        public final DXWidgetNode build(Object obj) {
            return new TabLinearLayoutNode();
        }
    }
}
