// Stand-in for DinamicX's DinamicXEngine, the template renderer. It keeps what the project
// registers (widget-node factories, event handlers, data parsers, notification listeners) by
// their ids and hands an event to the handler registered for it. It has no templates and no
// template downloader: creating or rendering a template gives an empty DXRootView together
// with an error result (DXError code DXEngine_NoTemplate) that the callers handle.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.ArrayList;
import java.util.List;

public class DinamicXEngine {
    public static final int ERROR_NO_TEMPLATE = 30001;

    private static Context applicationContext;
    private static boolean debug;
    private static DXGlobalInitConfig globalConfig;

    protected final DXEngineConfig config;
    final DXLongSparseArray<z_2> widgets = new DXLongSparseArray<>();
    final DXLongSparseArray<s_2> eventHandlers = new DXLongSparseArray<>();
    final DXLongSparseArray<h> dataParsers = new DXLongSparseArray<>();
    final DXLongSparseArray<com.taobao.android.abilitykit.g_2> abilities = new DXLongSparseArray<>();
    final List<Object> notificationListeners = new ArrayList<>();
    private boolean destroyed;

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config != null ? config : new DXEngineConfig("default_bizType");
        if (globalConfig != null) {
            if (globalConfig.globalWidgets != null) {
                widgets.n(globalConfig.globalWidgets);
            }
            if (globalConfig.globalEventHandlers != null) {
                eventHandlers.n(globalConfig.globalEventHandlers);
            }
        }
    }

    public DXEngineConfig getConfig() {
        return config;
    }

    /** the business type */
    public String b() {
        return config.getBizType();
    }

    // ---- what the project registers ----

    /** registers an event handler under its event id */
    public boolean v(long eventId, s_2 handler) {
        if (handler == null) {
            return false;
        }
        eventHandlers.put(eventId, handler);
        return true;
    }

    public boolean registerEventHandler(long eventId, s_2 handler) {
        return v(eventId, handler);
    }

    /** registers a widget-node factory under its widget id */
    public boolean y(long widgetId, z_2 factory) {
        if (factory == null) {
            return false;
        }
        widgets.put(widgetId, factory);
        return true;
    }

    public boolean registerWidget(long widgetId, z_2 factory) {
        return y(widgetId, factory);
    }

    /** registers a data parser (template function) under its id */
    public boolean u(long parserId, h parser) {
        if (parser == null) {
            return false;
        }
        dataParsers.put(parserId, parser);
        return true;
    }

    public boolean registerDataParser(long parserId, h parser) {
        return u(parserId, parser);
    }

    /** registers a template notification listener */
    public void w(Object listener) {
        if (listener != null && !notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    public s_2 getEventHandler(long eventId) {
        return eventHandlers.get(eventId);
    }

    public z_2 getWidget(long widgetId) {
        return widgets.get(widgetId);
    }

    public h getDataParser(long parserId) {
        return dataParsers.get(parserId);
    }

    /** builds the widget node registered under that id, or null */
    public DXWidgetNode buildWidget(long widgetId, Object param) {
        z_2 factory = widgets.get(widgetId);
        return factory != null ? factory.build(param) : null;
    }

    /** hands an event to the handler registered for its id; false when none is */
    public boolean postEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        if (event == null) {
            return false;
        }
        s_2 handler = eventHandlers.get(event.getEventId());
        if (handler == null) {
            return false;
        }
        handler.a(args, runtimeContext);
        handler.b(runtimeContext, event, args);
        return true;
    }

    /** evaluates the data parser registered under that id; null when none is */
    public Object evaluate(long parserId, Object[] args, DXRuntimeContext runtimeContext) {
        h parser = dataParsers.get(parserId);
        return parser != null ? parser.c(args, runtimeContext) : null;
    }

    // ---- templates ----

    /** starts downloading templates: there is no template server here, nothing is fetched */
    public void e(List<DXTemplateItem> items) {
    }

    /** the local template that serves the item, or null: no template is held here */
    public DXTemplateItem f(DXTemplateItem item) {
        return null;
    }

    /** creates the root view of a template: an empty root view with the error result */
    public DXResult<DXRootView> d(Context context, DXTemplateItem item) {
        DXRootView rootView = new DXRootView(context);
        rootView.setDxTemplateItem(item);
        rootView.setBizType(b());
        return new DXResult<>(rootView, noTemplate(item, "createView"));
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        return d(context, item);
    }

    /** renders a template with data into a root view: stays empty, with the error result */
    public DXResult<DXRootView> A(Context context, DXRootView rootView, DXTemplateItem item, JSONObject data,
            DXRenderOptions options) {
        if (rootView == null) {
            rootView = new DXRootView(context);
        }
        rootView.setDxTemplateItem(item);
        rootView.setData(data);
        rootView.setBizType(b());
        return new DXResult<>(rootView, noTemplate(item, "renderTemplate"));
    }

    /** renders data into a root view made earlier */
    public DXResult<DXRootView> B(DXRootView rootView, JSONObject data) {
        if (rootView == null) {
            return new DXResult<>(null, noTemplate(null, "renderTemplate"));
        }
        return A(rootView.getContext(), rootView, rootView.getDxTemplateItem(), data, null);
    }

    private DXError noTemplate(DXTemplateItem item, String featureType) {
        DXError error = new DXError(b());
        error.dxTemplateItem = item;
        error.dxErrorInfoList.add(new DXError.DXErrorInfo("DXEngine_NoTemplate", featureType, ERROR_NO_TEMPLATE,
                "no template renderer in this build"));
        return error;
    }

    // ---- root view lifecycle: nothing to do without a rendered tree ----

    /** the root view appears */
    public static void p(DXRootView rootView) {
    }

    /** the root view disappears */
    public void q(DXRootView rootView) {
    }

    public void n() {
        destroyed = true;
        notificationListeners.clear();
    }

    public void o() {
    }

    public void r() {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    // ---- global ----

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** initialises the global state with the application context */
    public static void k(Context context, DXGlobalInitConfig initConfig) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (initConfig != null) {
            debug = initConfig.isDebug;
            globalConfig = initConfig;
        }
    }

    /** the application context given at start */
    public static Context g() {
        return applicationContext;
    }

    /** registers an ability factory under its id */
    public boolean s(long abilityId, com.taobao.android.abilitykit.g_2 factory) {
        if (factory == null) {
            return false;
        }
        abilities.put(abilityId, factory);
        return true;
    }

    public DinamicXEngine getEngine() {
        return this;
    }

    static View emptyView(Context context) {
        return new View(context);
    }
}
