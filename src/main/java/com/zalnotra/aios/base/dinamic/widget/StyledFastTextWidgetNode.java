/*
 * A fast-text widget node with one extra integer attribute, stored in textStyle, that picks a
 * typeface. The value defaults to 0, survives clones, and on each render c(textStyle) loads a
 * Typeface through FontHelper2. That typeface is set on h before the base rendering runs. One
 * string attribute key is swallowed, so the base class never receives it.
 */
package com.zalnotra.aios.base.dinamic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.zalnotra.android.uiutils.FontHelper2;
import com.taobao.android.dinamicx.view.DXNativeFastText;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * 兼容textstyle属性的字体
 */

public final class StyledFastTextWidgetNode extends DXFastTextWidgetNode {

    /**
     * Int attribute key for textStyle, shared by the default-value lookup and the setter.
     */
    private final static long K_TEXTSTYLEFONT = 9636910344961770L;
    /**
     * Stays 0 until set; values 0 to 3 each pick their own font code, and anything else falls back
     * to the same font as 0.
     */
    private int textStyle = 0;

    @Override
    protected final Typeface c(int style) {
        // With no runtime context or Android context there is no way to load a font, so null is
        // returned and the render keeps the current typeface.
        if (this.getDXRuntimeContext() == null || this.getDXRuntimeContext().getContext() == null) {
            return null;
        }

        switch (style) {
            case 0:
                return FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), 0, null);
            case 1:
                // Style 1, for example, passes font code 2 to FontHelper2; the codes are handed on
                // here without interpretation.
                return FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), 2, null);
            case 2:
                return FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), 5, null);
            case 3:
                return FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), 6, null);
            default:
                return FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), 0, null);
        }
    }

    @Override
    public final DXWidgetNode build(Object o) {
        return new StyledFastTextWidgetNode();
    }

    @Override
    public final int getDefaultValueForIntAttr(long key) {
        if (key == K_TEXTSTYLEFONT) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode node, boolean deepClone) {
        // A null or foreign node is ignored entirely, and in that case even super.onClone is
        // skipped.
        if (node != null && node instanceof StyledFastTextWidgetNode) {
            super.onClone(node, deepClone);
            StyledFastTextWidgetNode clone = (StyledFastTextWidgetNode) node;
            this.textStyle = clone.textStyle;
        }
    }

    @Override
    protected final View onCreateView(Context context) {
        return new DXNativeFastText(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        // The typeface is applied before super.onRenderView, so the base render already works with
        // it; a null from c leaves h unchanged.
        if (this.h != null) {
            Typeface typeface = c(textStyle);
            if (typeface != null) {
                this.h.setTypeface(typeface);
            }
        }
        super.onRenderView(context, view);
    }

    @Override
    public final void onSetIntAttribute(long key, int attribute) {
        if (key == K_TEXTSTYLEFONT) {
            // This key is consumed here, and every other int key reaches the base class.
            this.textStyle = attribute;
        }
        else {
            super.onSetIntAttribute(key, attribute);
        }
    }

    @Override
    protected final void onSetStringAttribute(long key, String attribute) {
        // Strings for this one key are dropped silently, while all other keys reach the base
        // class.
        if (key != -6243438449952758597L) {
            super.onSetStringAttribute(key, attribute);
        }
    }

}
