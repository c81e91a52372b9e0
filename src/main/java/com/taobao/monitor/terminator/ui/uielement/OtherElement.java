/*
 * Catch-all element with type "other"; its content is the extend string, which the creator fills
 * from the content description or class name.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class OtherElement extends BaseElement {
    public OtherElement(ElementData data) {
        super(data);
    }

    private String extend;

    @Override
    public final String type() {
        return "other";
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public final String content() {
        return extend;
    }
}
