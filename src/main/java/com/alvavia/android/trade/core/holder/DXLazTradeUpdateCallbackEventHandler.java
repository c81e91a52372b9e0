package com.alvavia.android.trade.core.holder;

import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;

/**
 * Told when a DinamicX template of the checkout's embedded address form has updated its data: the
 * form rows are drawn again. Ignored once the form engine is released.
 */
final class DXLazTradeUpdateCallbackEventHandler implements Subscriber<Event2> {

    private final AddressOccupiedViewHolder holder;
    private final AddressEditEngine formEngine;

    DXLazTradeUpdateCallbackEventHandler(AddressOccupiedViewHolder holder, AddressEditEngine formEngine) {
        this.holder = holder;
        this.formEngine = formEngine;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventResult onEvent(Event2 event) {
        // A released form engine leaves the holder alone and reports IGNORED instead of HANDLED.
        if (formEngine.isDestroyed2()) {
            return EventResult.IGNORED;
        }
        holder.refreshComponent();
        return EventResult.HANDLED;
    }
}
