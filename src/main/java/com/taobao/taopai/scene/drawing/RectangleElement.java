/*
 * A fastjson-mapped drawing element that adds a width and height to Drawing and dispatches itself
 * to a visitor.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

/*
 * Missing class of the TaoPai drawing format that names the project's types (Drawing,
 * DrawingVisitor). A filled rectangle centred on the element's position, its width and height in
 * document units (JSON type "rectangle").
 */
@JSONType(typeName = "rectangle")
public class RectangleElement extends Drawing {

    public float width;

    public float height;

    @Override
    public final <R> R accept(DrawingVisitor<R> visitor) {
        // The visitor's result is not passed on: accept returns null for every R.
        visitor.visitRectangle(this);
        return null;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
