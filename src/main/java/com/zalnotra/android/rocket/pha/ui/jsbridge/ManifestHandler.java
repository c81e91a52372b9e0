/*
 * Serves the "get" method by serializing the current tab container's PHAContainerModel to JSON
 * with fastjson and returning it as the success payload. Any other method name gets a "method: ...
 * not exists" error. The context must be a TabContainerProvider with a non-null container and
 * model; each missing piece yields its own error message.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.tabcontainer.ITabContainer;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;

public final class ManifestHandler implements JsHandler {
    @Override
    public final void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        // A switch on a String throws NullPointerException when methodName is null.
        switch (methodName) {
            case "get":
                // msg starts as the error for a context that is not a TabContainerProvider, and
                // each branch below overwrites it. Only the success path sets it to null, so no
                // error follows a delivered result.
                String msg = "context error!";
                if (context instanceof TabContainerProvider) {
                    TabContainerProvider provider = (TabContainerProvider) context;
                    ITabContainer tabContainer = provider.getTabContainer();
                    if (tabContainer != null) {
                        PHAContainerModel model = tabContainer.getPHAContainerModel();
                        if (model != null) {
                            // Any Throwable raised while serializing or delivering the result is
                            // reported as "manifest parse error!".
                            try {
                                String data = JSON.toJSONString(model);
                                callback.onSuccess(data);
                                msg = null;
                            } catch (Throwable ignored) {
                                msg = "manifest parse error!";
                            }
                        } else {
                            msg = "manifest is null!";
                        }
                    } else {
                        msg = "can not find tab container!";
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    callback.onError(msg);
                }
                break;
            default:
                callback.onError("method: " + methodName + " not exists");
        }
    }
}
