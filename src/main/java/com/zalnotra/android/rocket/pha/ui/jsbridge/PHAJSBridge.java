/*
 * A WindVane plugin that routes actions of the form "target.method" to a JsHandler, looked up by
 * target in a static map that is filled once when the class loads. Before routing, it checks that
 * the action has text and that the context's tab container, if there is one, is not released. The
 * chosen handler receives the context, web view, method name, params and a JsCallbackAdapter over
 * the callback context. execute returns false on every path.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

import java.util.HashMap;

/**
 * Dispatches actions of the form "target.methodName" to the handler registered for the target.
 */
public class PHAJSBridge extends android.taobao.windvane.jsbridge.b_2 {

    /**
     * Shared by all instances. Keys are the text before the dot, so only the five registered
     * targets reach a handler.
     */
    private static HashMap<String, JsHandler> mHandlers = new HashMap();

    static {
        mHandlers.put("navigationBar", new NavBarJsHandler());
        mHandlers.put("PHA", new CoreJsHandler());
        mHandlers.put("userTrack", new UserTrackHandler());
        mHandlers.put("monitor", new RenderFinishedHandler());
        mHandlers.put("user", new UserHandler());
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean releasing = false;

        if (getContext() instanceof TabContainerProvider) {
            TabContainerProvider provider = (TabContainerProvider) getContext();
            IPHAContainer container = provider.getTabContainer();
            if (container != null) {
                releasing = container.isReleased();
            }
        }


        if (TextUtils.isEmpty(action) || releasing ) {
            if (callbackContext != null) {
                callbackContext.d(android.taobao.windvane.jsbridge.m_2.d);
            }
            return false;
        }

        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();


        // The dot is escaped because split takes a regex. "navigationBar.back" yields two parts,
        // while "a.b.c" yields three and is dropped without a reply, just like an unknown target.
        String[] methods = action.split("\\.");
        if (methods.length == 2) {
            String className = methods[0];
            String methodName = methods[1];
            JsHandler handler = mHandlers.get(className);
            if (handler != null) {
                IDataCallback<String> mAlibcCallback = new JsCallbackAdapter(callbackContext);
                handler.handle(getContext(), mWebView, methodName, params, mAlibcCallback);
            }
        }

        return false;
    }
}
