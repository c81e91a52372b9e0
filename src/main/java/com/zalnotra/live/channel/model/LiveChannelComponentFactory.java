package com.zalnotra.live.channel.model;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

public final class LiveChannelComponentFactory {
    public static volatile a_2 i$c;

    /**
     * Each call returns a new Component; nothing is cached or shared between calls.
     */
    public final Component createComponent(LiveComponentTag tag, String data) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38902)) {
            return (Component) patch.b(38902, new Object[]{this, tag, data});
        } else {
            return new Component(tag,data);
        }
    }

    /**
     * Same as createComponent, but also sets the business type that isSimilarComponents compares.
     */
    public final Component createComponentWithType(LiveComponentTag tag, String data,String type) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38903)) {
            return (Component) patch.b(38903, new Object[]{this, tag, data, type});
        } else {
            return new Component(tag,data,type);
        }
    }

    /** Same as createComponentWithType: the key is the component's business type. */
    public final Component createComponentWithKey(LiveComponentTag tag, String data, String key) {
        return createComponentWithType(tag, data, key);
    }

    /**
     * A request for the component of the tag: the manager sends it through the presenter. The
     * data is the tab the request is for (empty for the tab list).
     */
    public final Component createRequest(LiveComponentTag tag, String data) {
        return createComponent(tag, data);
    }
}
