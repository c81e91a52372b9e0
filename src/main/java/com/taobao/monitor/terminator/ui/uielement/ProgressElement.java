/*
 * Element for progress bars: type "progress", and content is the package-visible progress string
 * the creator assigns directly.
 */
package com.taobao.monitor.terminator.ui.uielement;

public final class ProgressElement extends BaseElement {
    String progress;

    public ProgressElement(ElementData data) {
        super(data);
    }

    @Override
    public final String type() {
        return "progress";
    }

    @Override
    public final String content() {
        return progress;
    }
}
