// Stand-in for PopLayer's triggered request (com.alibaba.poplayer.trigger.TriggerRequest): a PopRequest made
// for a config item by a trigger event.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.PopRequest;

public class TriggerRequest extends PopRequest {
    protected final BaseConfigItem config;
    protected final Event event;

    public TriggerRequest(int domain, Event event, BaseConfigItem config, Activity activity) {
        super(domain, activity);
        this.event = event;
        this.config = config;
    }

    public BaseConfigItem getConfigItem() {
        return config;
    }

    /** The rule id of the config (its index id). */
    public String getBxRuleId() {
        return config == null ? null : config.indexID;
    }
}
