// Stand-in for DinamicX's DXViewRenderer: renders a widget node into a given container view
// through the node's own steps (measure, create view, render).
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXViewRenderer {
    protected final DinamicXEngine engine;
    protected final String id;

    public DXViewRenderer(DinamicXEngine engine, String id) {
        this.engine = engine;
        this.id = id;
    }

    /** renders a node into an item view with its own runtime context */
    public View d(DXWidgetNode node, View container, DXRuntimeContext runtimeContext, int widthSpec, int heightSpec) {
        if (node == null) {
            return null;
        }
        if (runtimeContext != null) {
            node.setDXRuntimeContext(runtimeContext);
        }
        Context context = runtimeContext != null && runtimeContext.getContext() != null
                ? runtimeContext.getContext() : container != null ? container.getContext() : null;
        return renderWidget(node, container, context, widthSpec, heightSpec);
    }

    /** renders a node with its own runtime context */
    public View renderWidget(DXWidgetNode node, View container, DXRuntimeContext runtimeContext, int widthSpec,
            int heightSpec) {
        return d(node, container, runtimeContext, widthSpec, heightSpec);
    }

    /** measures the node, builds its native view into the container and renders it */
    public View renderWidget(DXWidgetNode node, View container, Context context, int widthSpec, int heightSpec) {
        if (node == null) {
            return null;
        }
        node.measure(widthSpec, heightSpec);
        View view = node.createView(context);
        if (view != null && container instanceof ViewGroup && view != container) {
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(view);
        }
        node.renderView(context);
        return view;
    }
}
