package com.zalnotra.android.order_manager.orderlist.ultron;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.SubmitModule;
import com.alibaba.fastjson.JSONObject;

/**
 * The submit module of the order pages: builds the parameters of an update request from the
 * component that changed (and the linkage's input components).
 */
public class OrderListUltronHandler extends SubmitModule {

    public OrderListUltronHandler(UltronEngine engine) {
        super(engine);
    }

    /**
     * The update for the component; an empty object when there is nothing to send yet (no
     * component, or no answer parsed), so callers can add their own entries.
     */
    public JSONObject buildParams(Component component) {
        JSONObject params = buildSubmitData(component);
        // Callers never get null, so they can put entries straight into the result.
        return params == null ? new JSONObject() : params;
    }
}
