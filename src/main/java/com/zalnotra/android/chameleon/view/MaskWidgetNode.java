/*
 * Lays a colour over a layout's content. On each render, onRenderView installs the stored mask
 * colour as the view's foreground, and onClone carries the colour into copies.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A container with a colour laid over its children (e.g. a translucent dark mask on sold-out items). */
public class MaskWidgetNode extends DXLayout {

    /**
     * The default is black at alpha 0x66, about 40 percent opacity.
     */
    private int maskColor = 0x66000000;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A foreground drawable is drawn after the children, so the colour covers them instead of
        // sitting behind them. A fully transparent colour leaves them unchanged.
        view.setForeground(new ColorDrawable(maskColor));
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof MaskWidgetNode) {
            maskColor = ((MaskWidgetNode) widgetNode).maskColor;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new MaskWidgetNode();
    }

    public static final class MaskWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new MaskWidgetNode();
        }
    }
}
