/*
 * Clips a layout's children to a rounded rectangle. On each render, onRenderView reads the node's
 * corner radius and installs an outline provider sized to the view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A container that clips its children to its rounded bounds (the node's corner radius). */
public class ClippedWidgetNode extends DXLayout {

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The radius is captured at render time, so a later change to the node takes effect only
        // on the next render. A radius of 0 clips to the plain rectangle.
        final int radius = getCornerRadius();
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new ClippedWidgetNode();
    }

    public static final class ClippedWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ClippedWidgetNode();
        }
    }
}
