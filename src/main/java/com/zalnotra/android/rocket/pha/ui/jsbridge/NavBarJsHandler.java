/*
 * Forwards navigation bar commands from the page to the current tab container's navigation bar
 * handler. "showMenu", "back" and "setMoreItems" each map to the call of the same name. A context
 * that is not a TabContainerProvider, a missing container or handler, and an unknown method name
 * all end without any reply. params and the callback are not used.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

public final class NavBarJsHandler implements JsHandler {
    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        if (context instanceof TabContainerProvider) {
            TabContainerProvider tabContainerProvider = (TabContainerProvider) context;
            if (tabContainerProvider.getTabContainer() == null) {
                return;
            }

            IPHAContainer container = tabContainerProvider.getTabContainer();
            if (container == null) {
                return;
            }

            IPHAContainer.INavigationBarHandler navigationBarHandler = container.getNavigationBarHandler();
            if (navigationBarHandler == null) {
                return;
            }

            // Method names are matched exactly and case-sensitively, so "ShowMenu" does nothing.
            if ("showMenu".equals(methodName)) {
                navigationBarHandler.showMenu();
            } else if ("back".equals(methodName)) {
                navigationBarHandler.back();
            } else if ("setMoreItems".equals(methodName) && context != null) {
                navigationBarHandler.setMoreItems();
            }
        }
    }
}
