/*
 * Handles the "clickBack" template event by calling the hosting Activity's onBackPressed, so the
 * activity's own back handling runs. Unlike BackPreviousPageEvent, it takes the context from the
 * DX runtime context rather than from the engine.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ClickBackEvent extends TradeUpdateEvent {
    public ClickBackEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("clickBack", engine, eventCenter);
    }

    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        Context context = dxRuntimeContext.getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
