/*
 * Element type for the root-size line: it reports type "meta" and has no content, so describe
 * prints "null" last.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import com.taobao.monitor.terminator.ui.uielement.BaseElement;

final class MetaElement extends BaseElement {
    MetaElement(ElementData elementData) {
        super(elementData);
    }

    @Override
    public final String content() {
        return null;
    }

    @Override
    public final String type() {
        return "meta";
    }
}
