package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Base class for DinamicX trade events: each subclass binds one event name to a handler with
 * shared access to the engine and event center.
 */
public abstract class TradeUpdateEvent {
    private String eventName;
    protected TradeSilkRoadEngine engine;
    protected EventCenter eventCenter;

    public TradeUpdateEvent(String str, TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter2) {
        this.eventName = str;
        this.engine = tradeSilkRoadEngine;
        this.eventCenter = eventCenter2;
    }

    /**
     * Wraps the payload's "new_bizData" as an ItemComponent; returns null when the payload is not
     * a JSONObject. "model_key" is only logged.
     */
    protected static ItemComponent buildItemComponent(Object obj) {
        if (obj == null || !(obj instanceof JSONObject)) {
            return null;
        }
        JSONObject jSONObject = (JSONObject) obj;
        String string = jSONObject.getString("model_key");
        JSONObject jSONObject2 = jSONObject.getJSONObject("new_bizData");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("TradeUpdateEventInterce",
                "getBizItemComponentByJson---modelKey" + string + "---new_bizData:" + jSONObject2);
        return new ItemComponent(jSONObject2);
    }

    abstract void handleEvent(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr);

    // Runs the handler only when the event name matches this event.
    public final boolean dispatch(String str, Object[] objArr, DXEvent dXEvent, DXRuntimeContext dXRuntimeContext) {
        if (!TextUtils.equals(str, this.eventName)) {
            return false;
        }
        handleEvent(dXRuntimeContext, dXEvent, objArr);
        return true;
    }
}
