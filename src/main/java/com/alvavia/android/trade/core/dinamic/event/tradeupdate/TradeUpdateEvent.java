/*
 * Base class for the template events handled here. Each subclass fixes an event name and gets the
 * engine and event center. The caller passes each incoming event to a handler's dispatch, and only
 * a handler whose name matches runs handleEvent. By convention, subclasses read their payload from
 * index 1 of the argument array. buildItemComponent turns such a payload into an ItemComponent
 * from its new_bizData.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class TradeUpdateEvent {
    /**
     * Compared case-sensitively by dispatch. A name that differs by a single letter never matches.
     */
    private String eventName;
    protected TradeSilkRoadEngine engine;
    protected EventCenter eventCenter;

    public TradeUpdateEvent(String eventName, TradeSilkRoadEngine engine, EventCenter eventCenter) {
        this.eventName = eventName;
        this.engine = engine;
        this.eventCenter = eventCenter;
    }

    /**
     * Returns null for a null or non-JSON payload. Otherwise it wraps new_bizData, which may
     * itself be null. model_key is only logged.
     */
    protected static ItemComponent buildItemComponent(Object payload) {
        if (payload == null || !(payload instanceof JSONObject)) {
            return null;
        }
        JSONObject data = (JSONObject) payload;
        String modelKey = data.getString("model_key");
        JSONObject newBizData = data.getJSONObject("new_bizData");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("TradeUpdateEventInterce",
                "getBizItemComponentByJson---modelKey" + modelKey + "---new_bizData:" + newBizData);
        return new ItemComponent(newBizData);
    }

    abstract void handleEvent(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr);

    // Runs the handler only when the event name matches this event.
    public final boolean dispatch(String name, Object[] objArr, DXEvent dXEvent, DXRuntimeContext dXRuntimeContext) {
        // Returning false lets the caller try the next handler. A match returns true even if
        // handleEvent exits early without doing anything.
        if (!TextUtils.equals(name, this.eventName)) {
            return false;
        }
        handleEvent(dXRuntimeContext, dXEvent, objArr);
        return true;
    }
}
