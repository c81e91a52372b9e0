/*
 * Double-dispatch callbacks, one per drawing subclass; each element's accept calls its matching
 * method, and DrawingPainter implements all of them.
 */
package com.taobao.taopai.scene.drawing;

public interface DrawingVisitor<R> {
    void visitCircle(CircleElement element);

    void visitLine(LineElement element);

    void visitRectangle(RectangleElement element);

    void visitContainer(ContainerElement element);

    void visitText(TextElement element);
}
