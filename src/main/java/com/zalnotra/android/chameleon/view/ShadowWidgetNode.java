/*
 * Makes a layout cast a shadow by giving its view a rounded outline and an elevation. The
 * elevation is set through setShadowElevation, copied on clone and applied on each render along
 * with the node's corner radius.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A container that casts a shadow: a rounded outline raised by its elevation (in pixels). */
public class ShadowWidgetNode extends DXLayout {

    /**
     * Stays 0 until set, so the view gets no elevation.
     */
    private float shadowElevation;

    public void setShadowElevation(float shadowElevation) {
        this.shadowElevation = shadowElevation;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The radius is read once per render, so a later corner-radius change reaches the outline
        // only on the next render.
        final int radius = getCornerRadius();
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read when the outline is asked for, so the outline follows the
                // view's current width and height rather than those at render time.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // The elevation shadow takes the shape of the outline set just above.
        view.setElevation(shadowElevation);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof ShadowWidgetNode) {
            // Carries the elevation over so a cloned node keeps its shadow.
            shadowElevation = ((ShadowWidgetNode) widgetNode).shadowElevation;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new ShadowWidgetNode();
    }

    public static final class ShadowWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ShadowWidgetNode();
        }
    }
}
