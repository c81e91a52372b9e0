/*
 * Handles a reverse-action event from a dynamic view. Once the engine and runtime context are
 * usable, it reads the three event args as an action code, the reversible data wrapped in a
 * Reversible, and the action data. It passes these to ReversibleActionHelper.onReverseClick along
 * with the clicked native view and the tracking page name.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.contract.ReversibleActionHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class DXLazOMReverseEventHandler extends DXLazOMBaseEventHandler {

    public DXLazOMReverseEventHandler(LazTradeEngine tradeEngine) {
        super(tradeEngine);
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext runtimeContext) {
        super.a(args, runtimeContext);
    }

    // args: action code, reversible data, action data
    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        // If any check fails, the event is ignored without feedback; args beyond the third are
        // never read.
        if (isEngineAvailable() && args.length >= 3 && runtimeContext != null && runtimeContext.getData() != null && runtimeContext.getContext() != null && runtimeContext.getRootView() != null) {
            String actionCode = (String) args[0];
            Reversible reversible = new Reversible((JSONObject) args[1]);
            ReversibleActionHelper.onReverseClick(runtimeContext.getNativeView(), (JSONObject) args[2], reversible, this.tradeEngine, actionCode, getTrackPageName());
        }
    }
}
