/*
 * Element for a WebView: type "webview", and content is the page URL set by the creator, or null
 * if never set.
 */
package com.taobao.monitor.terminator.ui.uielement;

public final class WebElement extends BaseElement {

    public WebElement(ElementData data) {
        super(data);
    }

    @Override
    public final String type() {
        return "webview";
    }

    private String url;

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final String content() {
        return url;
    }
}
