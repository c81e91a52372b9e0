/*
 * Answers an update event by starting an InitialOMListContract on the event's target and passing
 * it the event's remote listener. It returns IGNORED when the network check fails, the payload
 * cannot be extracted, or no target is given, and HANDLED otherwise.
 */
package com.zalnotra.android.order_manager.orderlist.event.subscriber;

import com.zalnotra.android.order_manager.core.component.entity.DXUpdateEvent;
import com.zalnotra.android.order_manager.orderlist.contract.InitialOMListContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class DxUpdateEventSubscriber extends AbsNetworkEventHandler {
    public DxUpdateEventSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final EventResult doHandle(LazEvent event) {
        if (!checkNetwork()) {
            return EventResult.IGNORED;
        }
        DXUpdateEvent dxUpdateEvent = extractData(event, DXUpdateEvent.class);
        if (dxUpdateEvent == null || dxUpdateEvent.target == null) return EventResult.IGNORED;

        // A new contract is made for each event, so listeners from separate events are never
        // shared.
        InitialOMListContract contract = new InitialOMListContract(engine);
        contract.setRemoteListener(dxUpdateEvent.listener);
        contract.requestUpdate(dxUpdateEvent.target);
        return EventResult.HANDLED;
    }
}
