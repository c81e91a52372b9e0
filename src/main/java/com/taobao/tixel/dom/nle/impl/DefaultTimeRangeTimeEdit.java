/*
 * Describes a time edit as a start and end pair, written to JSON under the "time-range" type name
 * and restored through AbstractTimeEdit's type key.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultTimeRangeTimeEdit.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultTimeRangeTimeEdit extends AbstractTimeEdit implements TimeRangeTimeEdit {
    /* package */ static final String TYPE_NAME = "time-range";

    /**
     * Both bounds start at zero and are set independently, with no check that start precedes end.
     */
    private float rangeStart;
    private float rangeEnd;

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public void setRangeEnd(float rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    @Override
    public void setRangeStart(float rangeStart) {
        this.rangeStart = rangeStart;
    }

    /**
     * Ignores the type value, so deserialization cannot change it.
     */
    @Override
    public void setType(String type) {

    }
}
