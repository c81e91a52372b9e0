/*
 * Tells the current tab container that the page has finished rendering, by calling onPageFinished
 * when the method is "pageRenderFinished". Other method names, a context that is not a
 * TabContainerProvider and a null container all do nothing. The callback is never called.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

public final class RenderFinishedHandler implements JsHandler {
    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        if (context instanceof TabContainerProvider) {
            TabContainerProvider provider = (TabContainerProvider) context;
            IPHAContainer container = provider.getTabContainer();
            if (container == null) {
                return;
            }

            if ("pageRenderFinished".equals(methodName)) {
                container.onPageFinished();
            }
        }
    }
}
