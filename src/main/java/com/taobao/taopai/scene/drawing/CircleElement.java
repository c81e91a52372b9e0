/*
 * A filled circle of the given radius, centred on the element's translated position; fastjson maps
 * objects whose type is "circle" to this class.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "circle")
public class CircleElement extends Drawing {

    public float radius;

    /**
     * Dispatches to visitCircle and always returns null, whatever R is.
     */
    @Override
    public final <R> R accept(DrawingVisitor<R> visitor) {
        visitor.visitCircle(this);
        return null;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
