/*
 * Places a still image on a track: its file path, width and height, a position, an orientation and
 * an optional crop rectangle. The size and position setters accept a ValueType argument but store
 * only the number, so the getters return raw floats whatever type was passed.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(
        typeName = DefaultImageTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultImageTrack extends AbstractTrack implements ImageTrack {
    /* package */ static final String TYPE_NAME = "image";

    private String path;
    private float  height;
    private float  width;
    private RectF  cropRect;

    private int orientation = 0;
    private float positionX;
    private float positionY;

    public DefaultImageTrack() {
    }

    /**
     * NotWriteDefaultValue keeps the default orientation of 0 out of the JSON output.
     */
    @Override
    @JSONField(serialzeFeatures = SerializerFeature.NotWriteDefaultValue)
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getPositionX() {
        return positionX;
    }

    @Override
    public float getPositionY() {
        return positionY;
    }

    /**
     * Null when no crop was set; the RectF is stored and returned by reference, so changes to it
     * alter this track.
     */
    @Override
    @Nullable
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The type argument is dropped; only the height is kept.
     */
    @Override
    public void setHeight(float height, @ValueType int type) {
        this.height = height;
    }

    @Override
    public void setPositionX(float positionX, @ValueType int type) {
        this.positionX = positionX;
    }

    @Override
    public void setPositionY(float positionY, @ValueType int type) {
        this.positionY = positionY;
    }

    /**
     * Sets both coordinates at once, the same as calling setPositionX and setPositionY.
     */
    @Override
    public void setPosition(float x, float y, @ValueType int type) {
        this.positionX = x;
        this.positionY = y;
    }

    @Override
    public void setCropRect(@Nullable RectF rect) {
        this.cropRect = rect;
    }

    @Override
    public void setWidth(float width, @ValueType int type) {
        this.width = width;
    }
}
