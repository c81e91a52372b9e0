// Stand-in for the web container's page-finished listener that its user names callback.PanelCloseCallback: calls a(webView) once a web view's page has loaded.
package callback;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventId;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.webview.IWVWebView;

public abstract class PanelCloseCallback implements WVEventListener {

    /** A page of this web view has finished loading. */
    public abstract void a(IWVWebView webView);

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        if (id == WVEventId.PAGE_FINISHED && context != null && context.webView != null) {
            a(context.webView);
        }
        return null;
    }
}
