// Stand-in for Weex's IWXRenderListener: told of an instance's view, render success, refresh and
// errors (each optional). With no renderer here, only onException is called (see WXSDKInstance).
package com.taobao.weex;

import android.view.View;

/**
 * Each method has an empty default body here, so implementers may skip any of them; in Weex all
 * four are abstract.
 */
public interface IWXRenderListener {
    default void onViewCreated(WXSDKInstance instance, View view) {
    }

    default void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    default void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    default void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
