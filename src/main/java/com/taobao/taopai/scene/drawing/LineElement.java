/*
 * A straight line from (x, y) to (toX, toY), stroked with lineWidth times the painter's scale.
 * visitLine draws it without applyTransform, so the element's rotation and mask are not applied to
 * it.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "line")
public class LineElement extends Drawing {

    public float toX;
    public float toY;
    public float lineWidth;

    @Override
    public final <R> R accept(DrawingVisitor<R> visitor) {
        visitor.visitLine(this);
        return null;
    }

    public float getToX() {
        return toX;
    }

    public float getToY() {
        return toY;
    }

    public void setToX(float toX) {
        this.toX = toX;
    }

    public void setToY(float toY) {
        this.toY = toY;
    }
}
