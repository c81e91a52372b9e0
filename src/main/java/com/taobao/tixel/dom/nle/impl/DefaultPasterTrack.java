/*
 * Holds a paster's source URI, scale, center point and a Z rotation kept as a TypedFloat pairing a
 * value with its ValueType. The convenience setters setCenterPoint, setDegree and setPasterUrl
 * route through the interface setters, so both names update the same fields.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.PasterTrack;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultPasterTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {
    /* package */ static final String TYPE_NAME = "paster";

    private float scale;
    /**
     * Final and mutated in place, so the object returned by getRotationZ reflects later rotation
     * changes.
     */
    private final TypedFloat rotationZ = new TypedFloat();
    private Point centerPoint;

    private String pasterUrl;

    /**
     * Excluded from serialization; the rotation is written once through getRotationZ together with
     * its type.
     */
    @Override
    @JSONField(serialize = false)
    public float getRotationZValue() {
        return rotationZ.value;
    }
    public TypedFloat getRotationZ() {
        return rotationZ;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    @Nullable
    public Point getPosition() {
        return centerPoint;
    }

    @Override
    public String getSourceUri() {
        return pasterUrl;
    }

    public void setCenterPoint(Point point) {
        setPosition(point);
    }

    public void setDegree(float degree) {
        // Stores the degree with a fixed type code of 3.
        setRotationZ(degree, 3);
    }

    @Override
    public void setRotationZ(float value, @ValueType int type) {
        rotationZ.value = value;
        rotationZ.type = type;
    }

    public void setRotationZ(@Nullable TypedFloat value) {
        // Updates the existing TypedFloat through its set method rather than replacing the final
        // field.
        rotationZ.set(value);
    }

    public void setPasterUrl(String pasterPath) {
        setSourceUri(pasterPath);
    }

    @Override
    public void setPosition(Point position) {
        this.centerPoint = position;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setSourceUri(String sourceUri) {
        this.pasterUrl = sourceUri;
    }
}
