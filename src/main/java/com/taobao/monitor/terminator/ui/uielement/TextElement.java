/*
 * Element for text-like views: type "text", and content is whatever text was set; describe prints
 * "null" if none was set.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class TextElement extends BaseElement {

    public TextElement(ElementData data) {
        super(data);
    }

    private String text;

    @Override
    public final String type() {
        return "text";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public final String content() {
        return text;
    }
}
