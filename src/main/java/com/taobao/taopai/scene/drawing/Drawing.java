/*
 * Base for every drawable shape: position, rotation, fill colour, opacity, an optional clipping
 * mask and animations. fastjson picks the concrete subclass from the "type" key while parsing.
 * Renderers reach the concrete shape through accept, which calls back the matching DrawingVisitor
 * method.
 */
package com.taobao.taopai.scene.drawing;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * fastjson reads the "type" property and picks the seeAlso subclass whose typeName matches, such
 * as "circle" for CircleElement.
 */
@JSONType(
        seeAlso = {
                LineElement.class,
                CircleElement.class,
                ContainerElement.class,
                RectangleElement.class,
                TextElement.class
        },
        typeKey = "type"
)
public abstract class Drawing {

    // Packed ARGB colour; the painter replaces its alpha byte with the alpha field.
    @ColorInt
    public int fill;
    // At top level x and y are fractions of the view size, so 0.5 is the centre; inside a
    // container they are multiplied by the painter's scale.
    public float x;
    public float y;
    // Degrees, passed to Canvas.rotate about the element's translated origin.
    public float rotation = 0.0f;
    // Opacity from 0 to 1, which the painter rounds to 0 to 255.
    public float alpha = 1.0f;
    public float scale = 1.0f;
    public boolean visible;
    @Nullable
    public Animation[] animation;
    // Shape whose outline clips this element; the clip is set after the element's translation and
    // rotation.
    public Drawing mask;

    public Drawing() {
    }

    public abstract <R> R accept(DrawingVisitor<R> visitor);

    public float getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    // Colour strings go through Color.parseColor, so "#FF0000" becomes opaque red and an unknown
    // name throws IllegalArgumentException.
    @JSONField(name = "fill")
    public void setFill(String fill) {
        this.fill = Color.parseColor(fill);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


    // Accepts the "type" key used for subclass selection without storing it.
    @SuppressWarnings("unused")
    public final void setType(String type) {
        // do nothing
    }

}
