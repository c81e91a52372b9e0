// Stand-in for the hybrid container's system page client (android.taobao.windvane.webview.
// WVWebViewClient): installs the JS bridge's page side when a page has loaded and sends the
// page events to WVEventService.
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVEventId;
import android.taobao.windvane.service.WVEventService;
import android.webkit.WebView;

public class WVWebViewClient extends android.webkit.WebViewClient {
    protected Context mContext;

    public WVWebViewClient() {
    }

    public WVWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof IWVWebView) {
            WVEventService.getInstance().onEvent(WVEventId.PAGE_START, (IWVWebView) view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof IWVWebView) {
            ((IWVWebView) view).evaluateJavascript(WVJsBridge.BOOTSTRAP_JS);
            WVEventService.getInstance().onEvent(WVEventId.PAGE_FINISHED, (IWVWebView) view, url);
        }
    }
}
