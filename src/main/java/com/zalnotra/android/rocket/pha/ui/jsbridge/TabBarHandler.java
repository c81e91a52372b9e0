/*
 * Handles tabBar bridge calls. It needs a tab container from the context and reads the animation
 * and duration from the params. It then hands the callback to the container, which answers show
 * and hide on its own.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

/**
 * The "tabBar" module: shows or hides the container's tab bar, with an optional animation
 * ({"animation": ..., "duration": ms}).
 */
final class TabBarHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        ITabContainer container = context instanceof TabContainerProvider
                ? ((TabContainerProvider) context).getTabContainer() : null;
        if (container == null) {
            callback.onError("tab container not found");
            return;
        }
        // These defaults stay when the parse yields no object: an empty animation, which
        // parseAnimation maps to 0 (none), and a null duration left for the container to handle.
        String animation = "";
        Integer duration = null;
        try {
            JSONObject json = JSON.parseObject(params);
            if (json != null) {
                animation = json.getString("animation");
                duration = json.getInteger("duration");
            }
        } catch (Exception e) {
            // Malformed JSON is answered before the method name is checked, so even an unknown
            // method gets this error.
            callback.onError("json parse error!");
            return;
        }
        if ("show".equals(methodName)) {
            // parseAnimation maps "fade"/"fadeIn"/"fadeOut" to 1, "expand"/"collapse"/"slide" to
            // 2, and anything else to 0.
            container.showWithAnimation(CommonUtils.parseAnimation(animation), duration, callback);
        } else if ("hide".equals(methodName)) {
            container.hideWithAnimation(CommonUtils.parseAnimation(animation), duration, callback);
        } else {
            callback.onError("method: " + methodName + " not exists");
        }
    }
}
