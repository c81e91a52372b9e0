/*
 * Forwards a reload request from a template to the event center. The second argument, when it is a
 * JSONObject, is posted unchanged as the data of a queued EVENT_CODE_80017 event built with the
 * engine's context, and any exception is caught and passed to the logger.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ReloadContainerViewEvent extends TradeUpdateEvent {
    public ReloadContainerViewEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
        super("ReloadContainerView", tradeSilkRoadEngine, eventCenter);
    }

    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            Context context = engine.getContext();
            // With fewer than two arguments or a non-JSON payload nothing is posted.
            if (args.length >= 2 && args[1] instanceof JSONObject) {
                eventCenter.postQueued(LazEvent.Builder.of(PopLayerConstants.EVENT_CODE_80017, context).setData(args[1]).build());
            }
        } catch (Throwable e) {
            // Catches every Throwable, so a failure while building or posting the event never
            // reaches the template engine.
            a_2.d(ReloadContainerViewEvent.class.getSimpleName(), null, e);
        }
    }
}
