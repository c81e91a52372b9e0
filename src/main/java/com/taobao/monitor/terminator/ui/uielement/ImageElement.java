/*
 * Element for image views: type "img", and content is the src string set by the creator, or null
 * when none was set.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class ImageElement extends BaseElement {
    public ImageElement(ElementData data) {
        super(data);
    }

    private String src;

    @Override
    public final String type() {
        return "img";
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public final String content() {
        return src;
    }
}
