/*
 * Groups child drawings so that the container's own translation, rotation and mask also apply to
 * each child, which is visited in array order.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "container")
public class ContainerElement extends Drawing {

    public Drawing[] elements;

    @Override
    public final <R> R accept(DrawingVisitor<R> visitor) {
        visitor.visitContainer(this);
        return null;
    }
}
