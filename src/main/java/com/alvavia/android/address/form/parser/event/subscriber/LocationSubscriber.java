/*
 * Submits the component carried by a location event through a new ComponentSubmitContract,
 * attaching coordinates when the event's bundle holds them. The network check comes first, and an
 * event without a component is ignored.
 */
package com.alvavia.android.address.form.parser.event.subscriber;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.parser.contract.ComponentSubmitContract;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class LocationSubscriber extends com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler {
    public LocationSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final EventResult doHandle(com.zalnotra.android.trade.kit.core.event.LazEvent event) {
        if (!checkNetwork()) {
            return EventResult.IGNORED;
        }
        Component component = extractData(event, Component.class);
        if (component != null) {
            int debug = DebugFlags.DEBUG;
            String lat = null;
            String lng = null;
            // Coordinates are read as strings, and a missing bundle leaves both null.
            BaseBundle data = event.getBundle();
            if (data != null) {
                lat = data.getString("latitude");
                lng = data.getString("longitude");
            }
            // Both values must be non-empty to be sent. With latitude "1.3" and no longitude, the
            // component is submitted with null coordinates instead, and both paths report HANDLED.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                ComponentSubmitContract contract = new ComponentSubmitContract(this.engine);
                contract.submitComponent(component, null, lat, lng);
                return EventResult.HANDLED;
            }
            ComponentSubmitContract contract = new ComponentSubmitContract(this.engine);
            contract.submitComponent(component, null, null, null);
            return EventResult.HANDLED;
        } else {
            // Without a component nothing is submitted.
            int debug = DebugFlags.DEBUG;
            return EventResult.IGNORED;
        }
    }
}
