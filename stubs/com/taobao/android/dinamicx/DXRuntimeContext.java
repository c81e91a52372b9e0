// Stand-in for DinamicX's DXRuntimeContext: what a rendered template's widget nodes and event
// handlers see (the Android context, the bound data, the root view, the widget node, the
// template, the event handlers registered on the engine).
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public class DXRuntimeContext implements Cloneable {
    protected Context context;
    protected JSONObject data;
    protected WeakReference<DXRootView> rootView;
    protected DXWidgetNode widgetNode;
    protected DXTemplateItem dxTemplateItem;
    protected String bizType;
    protected DXUserContext userContext;
    protected DXLongSparseArray<s_2> eventHandlerMap;
    protected DinamicXEngine engine;
    protected Object subData;
    protected int subdataIndex;
    protected DXError dxError;

    public DXRuntimeContext(DinamicXEngine engine) {
        this.engine = engine;
        if (engine != null) {
            this.bizType = engine.b();
            this.eventHandlerMap = engine.eventHandlers;
        }
    }

    /** a copy bound to another widget node */
    public DXRuntimeContext cloneWithWidgetNode(DXWidgetNode node) {
        DXRuntimeContext copy;
        try {
            copy = (DXRuntimeContext) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.widgetNode = node;
        return copy;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public DXRootView getRootView() {
        return rootView != null ? rootView.get() : null;
    }

    public void setRootView(DXRootView view) {
        this.rootView = view != null ? new WeakReference<>(view) : null;
    }

    /** the native view of the current widget node */
    public View getNativeView() {
        if (widgetNode != null && widgetNode.getWRView() != null) {
            return widgetNode.getWRView().get();
        }
        return null;
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem item) {
        this.dxTemplateItem = item;
    }

    public String getBizType() {
        return bizType;
    }

    public String getTemplateId() {
        return dxTemplateItem != null ? dxTemplateItem.getIdentifier() : null;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public void setUserContext(DXUserContext userContext) {
        this.userContext = userContext;
    }

    public DXLongSparseArray<s_2> getEventHandlerMap() {
        return eventHandlerMap;
    }

    /** the handler registered on the engine for that event id, or null */
    public s_2 getEventHandler(long eventId) {
        return eventHandlerMap != null ? eventHandlerMap.get(eventId) : null;
    }

    public DinamicXEngine getEngineContext() {
        return engine;
    }

    public Object getSubData() {
        return subData;
    }

    public void setSubData(Object subData) {
        this.subData = subData;
    }

    public int getSubdataIndex() {
        return subdataIndex;
    }

    public void setSubdataIndex(int subdataIndex) {
        this.subdataIndex = subdataIndex;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }

    /** a copy bound to another widget node */
    public DXRuntimeContext a(DXWidgetNode node) {
        return cloneWithWidgetNode(node);
    }

    /** whether an error was recorded */
    public boolean b() {
        return dxError != null && !dxError.dxErrorInfoList.isEmpty();
    }

    /** whether an error was recorded (as b) */
    public boolean c() {
        return b();
    }

    public DXEngineConfig getEngineConfig() {
        return engine != null ? engine.getConfig() : null;
    }
}
