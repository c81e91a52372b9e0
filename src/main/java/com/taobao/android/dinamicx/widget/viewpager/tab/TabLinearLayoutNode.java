package com.taobao.android.dinamicx.widget.viewpager.tab;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeLinearLayout;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

/**
 * Linear-layout node that also carries a checked flag for tab use.
 */
public final class TabLinearLayoutNode extends DXLinearLayoutWidgetNode {
    private boolean checked = false;

    public final boolean getChecked() {
        return this.checked;
    }

    @Override
    public final void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        // Only copies from another TabLinearLayoutNode; anything else, including null, is ignored
        // without calling super.
        if (dXWidgetNode == null || !(dXWidgetNode instanceof TabLinearLayoutNode)) {
            return;
        }
        super.onClone(dXWidgetNode, z);
        // The checked flag is copied after super.onClone so it is carried on the cloned node.
        this.checked = ((TabLinearLayoutNode) dXWidgetNode).checked;
    }

    @Override
    protected final void onBindEvent(Context context, View view, long j) {
        super.onBindEvent(context, view, j);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public final void onSetIntAttribute(long j, int i) {
        // Only this one attribute key maps to checked, with 1 meaning true and any other value
        // false; all other keys go to super.
        if (j != 6456471229575806289L) {
            super.onSetIntAttribute(j, i);
        } else {
            this.checked = i == 1;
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
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    /**
     * Factory used to create the node; each call returns a new instance and ignores its argument.
     */
    public static final class Factory implements DXWidgetNodeFactory {
        @Override // com.taobao.android.dinamicx.widget.DXWidgetNodeFactory
        public final DXWidgetNode build(Object obj) {
            return new TabLinearLayoutNode();
        }
    }
}
