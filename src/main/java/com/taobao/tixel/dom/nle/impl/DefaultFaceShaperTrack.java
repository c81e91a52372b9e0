/*
 * Keeps face shaper attributes in a float array indexed by attribute id, created with 21 slots on
 * the first write if none was set.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

import java.util.Arrays;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultFaceShaperTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultFaceShaperTrack extends AbstractTrack implements FaceShaperTrack {
    /* package */ static final String TYPE_NAME = "face";

    private float[] shapeData;

    public float[] getShapeData() {
        return shapeData;
    }

    public void setShapeData(float[] shapeData) {
        // Arrays shorter than 21 are copied and zero-padded, so length 5 becomes 21 with slots 5
        // to 20 at zero; null or longer arrays are kept by reference.
        if (null != shapeData && shapeData.length < 21) {
            this.shapeData = Arrays.copyOf(shapeData, 21);
        } else {
            this.shapeData = shapeData;
        }
    }

    @Override
    public void setAttribute(int id, float value) {
        if (null == shapeData) {
            shapeData = new float[21];
        }
        // Ids past the end are ignored; a negative id still throws.
        if (id >= shapeData.length) {
            return;
        }
        shapeData[id] = value;
    }

    @Override
    public float getAttribute(int id) {
        // Returns 0 when unset or past the end.
        if (null != shapeData && id < shapeData.length) {
            return shapeData[id];
        }
        return 0f;
    }
}
