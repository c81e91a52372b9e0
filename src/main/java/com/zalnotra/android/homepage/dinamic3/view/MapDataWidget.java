/*
 * Binds a JSON map attribute from a DinamicX template to a HomeLabelSwitcherView.
 * onSetMapAttribute stores the map under its hashed key, and onClone carries it over to new nodes.
 * onRenderView passes it to bindLabel on the view that onCreateView created, and the nested
 * factory builds fresh nodes.
 */
package com.zalnotra.android.homepage.dinamic3.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.dinamic3.nativeview.HomeLabelSwitcherView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class MapDataWidget extends DXWidgetNode {
    private JSONObject data;

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Any other view type is left untouched. The data is passed as stored, so it is null when
        // the attribute was never set.
        if (view instanceof HomeLabelSwitcherView) {
            ((HomeLabelSwitcherView) view).bindLabel(data);
        }
    }

    @Override
    protected final void onSetMapAttribute(long key, JSONObject value) {
        // Attribute key is a hash of the template attribute name
        if (key == -6172628614871815283L) {
            data = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // A null source, or one of another type, returns before super.onClone, leaving this node
        // unchanged.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof MapDataWidget)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        MapDataWidget oldWidget = (MapDataWidget) oldWidgetNode;
        // Both nodes now share the same JSONObject reference.
        this.data = oldWidget.data;
    }

    @Override
    public final DXWidgetNode build(Object Object) {
        return new MapDataWidget();
    }

    @Override
    protected final View onCreateView(Context context) {
        return new HomeLabelSwitcherView(context);
    }

    @Override
    protected final void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public static final class MapDataWidgetFactory implements z_2 {
        @Override
        public final DXWidgetNode build(Object Object) {
            return new MapDataWidget();
        }
    }
}
