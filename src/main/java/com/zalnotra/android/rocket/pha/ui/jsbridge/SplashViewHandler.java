/*
 * Handles splashView bridge calls. It takes the container from the calling context, trying a tab
 * container first and then a PHA container host, and shows or hides its splash. Each known method
 * answers success right after the call, whatever the splash does.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerHost;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

/**
 * The "splashView" module: shows ("show") or hides ("hide", "close") the container's splash view.
 */
final class SplashViewHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        IPHAContainer container = null;
        // A context that is both kinds of provider uses its tab container. A provider that returns
        // null leads to "container not found".
        if (context instanceof TabContainerProvider) {
            container = ((TabContainerProvider) context).getTabContainer();
        } else if (context instanceof PHAContainerHost) {
            container = ((PHAContainerHost) context).getPHAContainer();
        }
        if (container == null) {
            callback.onError("container not found");
            return;
        }
        if ("show".equals(methodName)) {
            container.showSplash();
            callback.onSuccess("");
        } else if ("hide".equals(methodName) || "close".equals(methodName)) {
            container.hideSplash();
            callback.onSuccess("");
        } else {
            callback.onError("method: " + methodName + " not exists");
        }
    }
}
