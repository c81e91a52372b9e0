package com.zalnotra.android.rocket;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventId;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * A web-container event listener that calls onUCCorePrepared when the UC core reports it is
 * prepared, and ignores every other event.
 */
public abstract class UCCorePreparedListener implements WVEventListener {

    public abstract void onUCCorePrepared();

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        // onUCCorePrepared runs synchronously, on the thread that dispatches the event.
        if (id == WVEventId.UC_CORE_PREPARED) {
            onUCCorePrepared();
        }
        // Returns null for every event, so this listener never supplies a result.
        return null;
    }
}
