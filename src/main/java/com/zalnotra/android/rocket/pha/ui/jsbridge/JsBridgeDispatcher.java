/*
 * Maps a bridge module name to one of ten JsHandlers in a static table built when the class loads.
 * dispatch hands the operate, params and mainWebView to that handler, with the caller's callback
 * wrapped in a new ForwardingCallback on each call. An unknown module is dropped without touching
 * the callback.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

import java.util.HashMap;

public final class JsBridgeDispatcher {
    private static HashMap<String, JsHandler> handlers;
    static {
        handlers = new HashMap<>();
        handlers.put("swiper", new SwiperHandler());
        handlers.put("pageHeader", new PageHeaderHandler());
        handlers.put("tabBar", new TabBarHandler());
        handlers.put("navigator", new NavigatorHandler());
        handlers.put("message", new MessageHandler());
        handlers.put("splashView", new SplashViewHandler());
        handlers.put("pullRefresh", new PullRefreshHandler());
        // The "live" module is served by PagePropertiesHandler, so key and class name differ here.
        handlers.put("live", new PagePropertiesHandler());
        handlers.put("shortVideo", new ShortVideoHandler());
        handlers.put("manifest", new ManifestHandler());
    }

    public static void dispatch(Context context, IWVWebView mainWebView, String module, String operate,
                                String params, IDataCallback callback) {
        JsHandler handler = handlers.get(module);
        if (handler != null) {
            handler.handle(context, mainWebView, operate, params, new ForwardingCallback(callback));
        }
    }
}
