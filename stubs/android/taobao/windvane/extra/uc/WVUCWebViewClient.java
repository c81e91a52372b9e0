// Stand-in for the hybrid container's UC page client (android.taobao.windvane.extra.uc.
// WVUCWebViewClient): installs the JS bridge's page side when a page has loaded and sends the
// page events to WVEventService.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVEventId;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient() {
    }

    public WVUCWebViewClient(Context context) {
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
