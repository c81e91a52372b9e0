/*
 * Holds a text overlay: the string, font size, text color, a typeface code and four bounds, left,
 * top, right and bottom. Each setter stores its value unchanged; the bound setters take a
 * ValueType argument that is not stored, so getLeftValue and the other Value getters return only
 * the raw number.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.TextTrack;

@JSONType(
        typeName = DefaultTextTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultTextTrack extends AbstractTrack implements TextTrack {
    /* package */ static final String TYPE_NAME = "text";

    /**
     * Font size and the four bounds default to zero; no check keeps left below right or top below
     * bottom.
     */
    private float fontSize;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int   textColor;
    /**
     * An int code, zero until setTypeface is called.
     */
    private int   typeface;
    private String text;

    public DefaultTextTrack() {
    }

    @Override
    public float getBottomValue() {
        return bottom;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public float getLeftValue() {
        return left;
    }

    @Override
    public float getRightValue() {
        return right;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public float getTopValue() {
        return top;
    }

    @Override
    public int getTypeface() {
        return typeface;
    }

    /**
     * Bottom is independent of top; setting it does not adjust the other bounds.
     */
    @Override
    public void setBottom(float bottom, @ValueType int type) {
        this.bottom = bottom;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void setLeft(float left, @ValueType int type) {
        this.left = left;
    }

    @Override
    public void setRight(float right, @ValueType int type) {
        this.right = right;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void setTop(float top, @ValueType int type) {
        this.top = top;
    }

    @Override
    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }
}
