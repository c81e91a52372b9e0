/*
 * A DinamicX widget node that renders a MarkerOverlayView. Two JSON map attributes and one string
 * attribute are picked out by their numeric keys and kept in fields. Those fields are copied
 * across clones and handed to the view's bindData on every render. The two maps also go to
 * recordMarkerOverlayExpose whenever an e_2 event arrives while the native view is a
 * MarkerOverlayView. The three fields are the only state, so the attribute setters must run before
 * rendering for the view to see any values.
 */
package com.zalnotra.aios.base.dinamic.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.uikit.overlay.MarkerOverlayView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.e_2;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class OverlayWidgetNode extends DXWidgetNode {

    /**
     * Set through onSetMapAttribute and null until its key arrives; it is passed to the view as it
     * stands, without checks.
     */
    private JSONObject dataJson;
    private JSONObject extraJson;
    private String tag;

    @Override
    public final DXWidgetNode build(Object o) {
        // The argument is ignored, and the new node starts with all three fields null.
        return new OverlayWidgetNode();
    }

    /**
     * Factory that builds a fresh node with null fields, the same way the node's own build does.
     */
    public final static class OverlayWidgetNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public final DXWidgetNode build(Object o) {
            return new OverlayWidgetNode();
        }
    }

    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public final void onClone(DXWidgetNode node, boolean deepClone) {
        // If the node is null or not an OverlayWidgetNode, nothing happens, and even super.onClone
        // is skipped.
        if (node != null && node instanceof OverlayWidgetNode) {
            super.onClone(node, deepClone);
            OverlayWidgetNode toClone = (OverlayWidgetNode) node;
            // Only references are copied, so whatever deepClone says, the clone shares the same
            // JSONObject instances.
            this.dataJson = toClone.dataJson;
            this.tag = toClone.tag;
            this.extraJson = toClone.extraJson;
        }
    }

    protected final View onCreateView(Context context) {
        return new MarkerOverlayView(context);
    }

    public final boolean onEvent(DXEvent event) {
        // Both checks are needed: only e_2 events record an expose, and the cast is valid only
        // when the runtime's native view is a MarkerOverlayView.
        if (event instanceof e_2 && this.getDXRuntimeContext().getNativeView() instanceof MarkerOverlayView) {
            ((MarkerOverlayView)this.getDXRuntimeContext().getNativeView()).recordMarkerOverlayExpose(dataJson, extraJson);
        }
        // Every event, recorded or not, still reaches the base handler.
        return super.onEvent(event);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected final void onRenderView(Context context, View view) {
        // The base render runs first, and then the view receives the current fields, nulls
        // included.
        super.onRenderView(context, view);
        if (view instanceof MarkerOverlayView) {
            ((MarkerOverlayView)view).bindData(dataJson, extraJson, tag);
        }
    }

    protected final void onSetMapAttribute(long key, JSONObject attribute) {
        if (key == 4692571843380894150L) {
            this.dataJson = attribute;
        } else if (key == 7062494548025744469L) {
            this.extraJson = attribute;
        } else {
            // Any other map key falls through, so the base class still handles its own attributes.
            super.onSetMapAttribute(key, attribute);
        }
    }

    protected final void onSetStringAttribute(long key, String attribute) {
        if (key == 2815865048138835963L) {
            this.tag = attribute;
        } else {
            super.onSetStringAttribute(key, attribute);
        }
    }
}
