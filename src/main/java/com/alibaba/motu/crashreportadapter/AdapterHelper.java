/*
 * Adds no state or behaviour to MessageContext. As a DrawingVisitor every visit method is empty,
 * so a subclass overrides only the element kinds it draws, and all others are skipped without
 * error.
 */
package com.alibaba.motu.crashreportadapter;

import com.taobao.message.kit.core.MessageContext;
import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.ContainerElement;
import com.taobao.taopai.scene.drawing.DrawingVisitor;
import com.taobao.taopai.scene.drawing.LineElement;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.TextElement;

/*
 * Missing class named com.alibaba.motu.crashreportadapter.AdapterHelper by its callers (it takes the
 * project's drawing types). Callers use it two ways: as the message context a session list is made
 * with (it holds nothing more than a plain MessageContext), and as the base of the drawing visitor
 * that builds a clip path, where every kind of drawing element is ignored unless the subclass
 * handles it.
 */
public class AdapterHelper extends MessageContext implements DrawingVisitor<Object> {

    public AdapterHelper() {
    }

    @Override
    public void visitCircle(CircleElement element) {
    }

    @Override
    public void visitLine(LineElement element) {
    }

    @Override
    public void visitRectangle(RectangleElement element) {
    }

    @Override
    public void visitContainer(ContainerElement element) {
    }

    @Override
    public void visitText(TextElement element) {
    }
}
