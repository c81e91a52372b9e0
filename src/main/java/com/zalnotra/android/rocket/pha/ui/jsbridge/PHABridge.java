/*
 * A WindVane plugin that splits each action on "_" into a class name and a method name. It passes
 * them to JsBridgeDispatcher together with the context, web view, params and a WindVaneCallback
 * that wraps the callback context. Empty actions, and actions that arrive after the tab container
 * is released, are rejected. It returns false on every path.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

/**
 * Dispatches actions of the form "className_methodName".
 */
public class PHABridge extends android.taobao.windvane.jsbridge.b_2 {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Stays false when the context is not a TabContainerProvider or has no container.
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

        // Only an exact two-part split is dispatched: "PHA_get" gives ["PHA", "get"], while
        // "a_b_c" gives three parts and is dropped without a reply.
        String[] methods = action.split("_");
        if (null != methods && methods.length == 2) {
            String className = methods[0];
            String methodName = methods[1];
            WindVaneCallback mAlibcCallback = new WindVaneCallback(callbackContext);
            JsBridgeDispatcher.dispatch(getContext(), mWebView, className, methodName, params, mAlibcCallback);
        }

        return false;
    }
}
