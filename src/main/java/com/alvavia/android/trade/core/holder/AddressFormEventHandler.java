/*
 * Handles an address form event by building a Component from TradeLocationManager.pendingExtras.
 * It submits that component, with the event payload cast to JSONObject, through a
 * ComponentSubmitContract bound to the engine. The event is always reported as handled, and a
 * payload of another type fails the cast.
 */
package com.alvavia.android.trade.core.holder;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.parser.contract.ComponentSubmitContract;
import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class AddressFormEventHandler extends AbsNetworkEventHandler {

    public AddressFormEventHandler(final AddressEditEngine engine) {
        super(engine);
    }

    @Override
    protected EventResult doHandle(LazEvent event) {
        Component component = new Component(TradeLocationManager.pendingExtras);
        new ComponentSubmitContract(engine)
                .submitComponent(component, (JSONObject) event.getPayload(), null, null);
        return EventResult.HANDLED;
    }
}
