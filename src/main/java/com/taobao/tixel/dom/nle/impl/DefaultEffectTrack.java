/*
 * Marks a track with one integer effect code, stored and returned unchanged and zero until set;
 * fastjson tags it with the "effect" type name.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EffectTrack;

@JSONType(
        typeName = DefaultEffectTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultEffectTrack
        extends AbstractTrack
        implements EffectTrack {
    /* package */
    static final String TYPE_NAME = "effect";

    private int effect;

    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }
}
