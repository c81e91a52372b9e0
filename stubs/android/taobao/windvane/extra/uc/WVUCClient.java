// Stand-in for the UC engine's extension client (android.taobao.windvane.extra.uc.WVUCClient):
// engine-level events come only from the UC engine, so onWebViewEvent is never called here.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;

public class WVUCClient {
    protected IWVWebView mWebView;

    public WVUCClient() {
    }

    public WVUCClient(IWVWebView webView) {
        this.mWebView = webView;
    }

    public void onWebViewEvent(WebView view, int event, Object data) {
    }
}
