/*
 * Placeholder line for a WebView whose page could not be described: type "webview", content always
 * "no detect".
 */
package com.taobao.monitor.terminator.ui.uielement;

public final class NoDetectWebElement extends BaseElement {
    public NoDetectWebElement(ElementData data) {
        super(data);
    }

    @Override
    public final String type() {
        return "webview";
    }

    @Override
    public final String content() {
        return "no detect";
    }
}
