package com.alvavia.android.address.form.parser.event.subscriber;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.parser.contract.ComponentSubmitContract;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.h;

public final class LocationSubscriber extends com.zalnotra.android.trade.kit.core.event.b_2 {
    public LocationSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final h e(com.zalnotra.android.trade.kit.core.event.a_2 event) {
        // The event is ignored when the base check fails, before the payload is read.
        if (!c()) {
            return h.b;
        }
        Component component = (Component) com.zalnotra.android.trade.kit.core.event.b_2.d(event, Component.class);
        if (component != null) {
            int debug = DebugFlags.DEBUG;
            String lat = null;
            String lng = null;
            // Coordinates come as strings from the event's bundle; both must be non-empty to be
            // sent.
            BaseBundle data = event.d();
            if (data != null) {
                lat = data.getString("latitude");
                lng = data.getString("longitude");
            }
            // A fix with only one of latitude or longitude is treated as having none.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                ComponentSubmitContract contract = new ComponentSubmitContract(this.a);
                contract.submitComponent(component, null, lat, lng);
                return h.a;
            }
            // Without coordinates the component is still submitted, with null location, and the
            // event still counts as handled.
            ComponentSubmitContract contract = new ComponentSubmitContract(this.a);
            contract.submitComponent(component, null, null, null);
            return h.a;
        } else {
            int debug = DebugFlags.DEBUG;
            return h.b;
        }
    }
}
