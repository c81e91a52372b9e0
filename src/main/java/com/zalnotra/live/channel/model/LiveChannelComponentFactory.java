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
}
