// Stand-in for DinamicX's DinamicXEngineRouter: a front of a DinamicXEngine, delegating to it.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class DinamicXEngineRouter {
    protected final DinamicXEngine engine;

    public DinamicXEngineRouter(DXEngineConfig config) {
        this.engine = new DinamicXEngine(config);
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    /** registers an event handler */
    public boolean i(long eventId, s_2 handler) {
        return engine.v(eventId, handler);
    }

    /** creates a template's root view */
    public DXResult<DXRootView> d(Context context, DXTemplateItem item) {
        return engine.d(context, item);
    }

    /** downloads templates */
    public void e(List<DXTemplateItem> items) {
        engine.e(items);
    }

    /** the local template that serves the item */
    public DXTemplateItem f(DXTemplateItem item) {
        return engine.f(item);
    }

    /** registers a notification listener */
    public void j(Object listener) {
        engine.w(listener);
    }

    /** renders data into a root view */
    public DXResult<DXRootView> l(DXRootView rootView, JSONObject data) {
        return engine.B(rootView, data);
    }
}
