/*
 * Container whose view gets an extra full-size child layer, painted with a translucent tint and,
 * on Android 12 (API 31) and later, given a blur RenderEffect. onCreateView inserts the layer as
 * the group's first child. onRenderView relies on index 0 being that layer when it applies
 * tintColor and blurRadius. onClone copies both settings so a cloned node renders the same.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Frosted-glass container: on Android 12+ the background is blurred with a RenderEffect; it is
 * always tinted with the node's translucent tint colour (the only effect before Android 12).
 */
public class DXMrvBlurEffectViewWidgetNode extends DXLayout {

    private float blurRadius = 20f;
    /**
     * ARGB colour: alpha byte 0x99 (153 of 255) over white.
     */
    private int tintColor = 0x99FFFFFF;

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        View blurLayer = new View(context);
        // The layer is added first, so it sits at index 0 and is drawn beneath children added
        // later; a view that is not a group gets no layer, and onRenderView then does nothing.
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).addView(blurLayer, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() > 0) {
            View blurLayer = ((android.view.ViewGroup) view).getChildAt(0);
            blurLayer.setBackground(new ColorDrawable(tintColor));
            // A radius of zero or less skips the effect; the effect blurs the layer's own drawing,
            // which here is its tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && blurRadius > 0) {
                blurLayer.setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP));
            }
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof DXMrvBlurEffectViewWidgetNode) {
            DXMrvBlurEffectViewWidgetNode other = (DXMrvBlurEffectViewWidgetNode) widgetNode;
            blurRadius = other.blurRadius;
            tintColor = other.tintColor;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new DXMrvBlurEffectViewWidgetNode();
    }

    public static final class DXMrvBlurEffectViewWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new DXMrvBlurEffectViewWidgetNode();
        }
    }
}
