/*
 * Passes a remote update result back into the dynamic view. On success or failure it finds another
 * event handler in the runtime context, using the handler id from args[3] or args[4]. It then
 * invokes that handler with the same runtime context and event, plus the params listed there. The
 * args, runtime context and event are captured at construction, so the callback runs against the
 * event that started the request.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import androidx.preference.f_2;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.s_2;

import mtopsdk.mtop.domain.MtopResponse;

class DXLazTradeUpdateCallbackEventHandlerClosure extends AbsUltronRemoteListener {
    final UpdateComponentEventHandler handler;
    /**
     * The original event args; only indexes 3 and 4 are read, so this needs five elements for the
     * failure path and four for the success path.
     */
    final Object[] args;
    final DXRuntimeContext runtimeContext;
    final DXEvent event;

    DXLazTradeUpdateCallbackEventHandlerClosure(UpdateComponentEventHandler handler, Object[] args, DXRuntimeContext runtimeContext, DXEvent event) {
        this.handler = handler;
        this.args = args;
        this.runtimeContext = runtimeContext;
        this.event = event;
    }

    // args[4] describes the failure callback: its handlerID and optional params
    @Override
    public void onResultError(MtopResponse mtopResponse, String message) {
        try {
            if ((this.args[4] instanceof JSONObject)) {
                long handlerId = f_2.l((JSONObject) this.args[4], "handlerID", 0);
                // A zero id skips the callback, and so does an id with no registered handler.
                if (handlerId != 0) {
                    s_2 eventHandler = this.runtimeContext.getEventHandler(f_2.l((JSONObject) this.args[4], "handlerID", 0));
                    if (eventHandler != null) {
                        // Without a "params" key the callback receives an empty array, not null.
                        Object[] params = new Object[0];
                        if (((JSONObject) this.args[4]).containsKey("params")) {
                            params = AppUtils.toObjectArray(f_2.j((JSONObject) this.args[4], "params"));
                        }
                        eventHandler.b(this.runtimeContext, this.event, params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // args[3] describes the success callback: its handlerID and optional params
    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // Same lookup as the failure path, using args[3]. Any exception, such as an args array
        // shorter than four, is caught and ignored, and no callback runs.
        try {
            if ((this.args[3] instanceof JSONObject)) {
                long handlerId = f_2.l((JSONObject) this.args[3], "handlerID", 0);
                if (handlerId != 0) {
                    s_2 eventHandler = this.runtimeContext.getEventHandler(f_2.l((JSONObject) this.args[3], "handlerID", 0));
                    if (eventHandler != null) {
                        Object[] params = new Object[0];
                        if (((JSONObject) this.args[3]).containsKey("params")) {
                            params = AppUtils.toObjectArray(f_2.j((JSONObject) this.args[3], "params"));
                        }
                        eventHandler.b(this.runtimeContext, this.event, params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
