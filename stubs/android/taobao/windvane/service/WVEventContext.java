// Stand-in for the hybrid container's event context (android.taobao.windvane.service.
// WVEventContext): the web view and URL an event is about.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

public class WVEventContext {
    public IWVWebView webView;
    public String url;

    public WVEventContext() {
    }

    public WVEventContext(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
