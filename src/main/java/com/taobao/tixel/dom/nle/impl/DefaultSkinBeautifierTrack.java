/*
 * Keeps skin beautifier attributes in a float array indexed by attribute id, allocated with two
 * slots on the first write.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultSkinBeautifierTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultSkinBeautifierTrack extends AbstractTrack implements SkinBeautifierTrack {
    /* package */ static final String TYPE_NAME = "beauty";
    private float[] beautifierData;

    public float[] getBeautifierData() {
        return beautifierData;
    }

    @Override
    public void setAttribute(int id, float value) {
        if (null == beautifierData) {
            beautifierData = new float[2];
        }
        // Ids past the end are dropped without error; a negative id throws
        // ArrayIndexOutOfBoundsException.
        if (id >= beautifierData.length) {
            return;
        }
        beautifierData[id] = value;
    }

    @Override
    public float getAttribute(int id) {
        // Returns 0 before any write and for ids past the end, so getAttribute(5) is 0.
        if (null != beautifierData && id < beautifierData.length) {
            return beautifierData[id];
        }
        return 0f;
    }
}
