/*
 * Configures the web view held by a LazPopLayerWebView for one of two WindVane web view types. It
 * enables JavaScript, turns off password saving, registers two JavaScript objects, swaps in a
 * blank error view and removes the searchBoxJavaBridge_ interface. A static block fills
 * WEBCONSOLE_LOGCAT_MAP once, pairing web console levels with logcat level letters.
 */
package com.zalnotra.android.poplayer.view.h5.compat;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;

import com.alvavia.android.compat.jsbridge.NativeStorageWVPlugin;
import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;
import com.zalnotra.android.poplayer.view.h5.plugin.LazPopLayerWVPlugin;

import java.util.HashMap;
import java.util.Map;

public class LazWebViewCompat {
    /**
     * Holds the five entries put below; get on a level not put there returns null.
     */
    public static final Map<ConsoleMessage.MessageLevel, Character> WEBCONSOLE_LOGCAT_MAP = new HashMap<>();

    static {
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.TIP, 'v');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.LOG, 'i');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.WARNING, 'w');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.ERROR, 'e');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.DEBUG, 'd');
    }

    private LazWebViewCompat() {
    }

    /**
     * If the held web view is neither checked type, or is null, the method returns without
     * configuring anything.
     */
    public static void initialize(Context ctx, LazPopLayerWebView layerWebView) {
        IWVWebView webView = layerWebView.getWebView();

        // WVWebView is tested first, so a view that matched both types would take this branch.
        if (webView instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) webView;
            wvWebView.setBackgroundColor(1);
            WebSettings webSettings = wvWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            // A new LazPopLayerWVPlugin wraps layerWebView, tying the page's WVPopLayer object to
            // this pop layer.
            wvWebView.addJsObject("WVPopLayer", new LazPopLayerWVPlugin(layerWebView));
            wvWebView.addJsObject("WVNativeStorage", new NativeStorageWVPlugin());
            View invisibleView = new View(ctx);
            invisibleView.setBackgroundColor(1);
            // The UI model's error view becomes an empty View built from ctx.
            wvWebView.getWvUIModel().setErrorView(invisibleView);
            wvWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } else if (layerWebView.getWebView() instanceof WVUCWebView) {
            WVUCWebView wvWebView = (WVUCWebView) webView;
            wvWebView.setBackgroundColor(Color.TRANSPARENT);
            com.uc.webview.export.WebSettings webSettings = wvWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            wvWebView.addJsObject("WVPopLayer", new LazPopLayerWVPlugin(layerWebView));
            wvWebView.addJsObject("WVNativeStorage", new NativeStorageWVPlugin());
            View invisibleView = new View(ctx);
            invisibleView.setBackgroundColor(1);
            wvWebView.getWvUIModel().setErrorView(invisibleView);
            // Only the WVUCWebView branch clears the pop layer's cache mark.
            layerWebView.setUseCacheMark(false);
            wvWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
}
