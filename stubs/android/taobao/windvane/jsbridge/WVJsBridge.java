// Stand-in for the hybrid container's JS bridge (android.taobao.windvane.jsbridge.WVJsBridge):
// a page calls window.WindVane.call(plugin, action, params, onSuccess, onFailure); the call comes
// in through a JavaScript interface, goes on the main thread to the named plugin's execute, and
// the plugin answers through WVCallBackContext (window.WindVane.onCallback on the page).
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.WeakHashMap;

public class WVJsBridge {
    /** Name of the JavaScript interface the web views add. */
    public static final String NATIVE_INTERFACE = "__WindVaneNative__";

    /** The page side of the bridge, evaluated by the web views when a page has loaded. */
    public static final String BOOTSTRAP_JS = "javascript:(function(){if(window.WindVane&&window.WindVane.__ready)return;"
            + "var cbs={},seq=0,n=window." + NATIVE_INTERFACE + ";"
            + "window.WindVane={__ready:true,"
            + "call:function(o,m,p,s,f){var t=String(++seq);cbs[t]={s:s,f:f};"
            + "if(n)n.call(o,m,typeof p==='string'?p:JSON.stringify(p||{}),t);},"
            + "onCallback:function(t,ok,j,keep){var c=cbs[t];if(!c)return;if(!keep)delete cbs[t];"
            + "var d;try{d=JSON.parse(j);}catch(e){d=j;}var h=ok?c.s:c.f;if(h)h(d);},"
            + "fireEvent:function(e,j){var d;try{d=JSON.parse(j);}catch(x){d=j;}"
            + "document.dispatchEvent(new CustomEvent(e,{detail:d}));}};"
            + "document.dispatchEvent(new CustomEvent('WindVaneReady'));})()";

    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private static Handler main;

    private volatile boolean enabled = true;
    private final Map<IWVWebView, WVPluginEntryManager> entries = new WeakHashMap<>();

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The plugin instances made for one web view (made on first use). */
    public WVPluginEntryManager getEntryManager(IWVWebView webView) {
        synchronized (entries) {
            WVPluginEntryManager m = entries.get(webView);
            if (m == null) {
                m = new WVPluginEntryManager(webView == null ? null : webView.getContext(), webView);
                entries.put(webView, m);
            }
            return m;
        }
    }

    void releasePlugins(IWVWebView webView) {
        WVPluginEntryManager m;
        synchronized (entries) {
            m = entries.remove(webView);
        }
        if (m != null) {
            m.onDestroy();
        }
    }

    /**
     * Dispatches one call on the calling thread: finds the plugin by name for the web view and
     * runs its execute. The page is answered HY_NO_HANDLER when no plugin or action matches, and
     * HY_CLOSED when the bridge is off. Returns whether a plugin took the call.
     */
    public boolean callMethod(IWVWebView webView, String pluginName, String action, String params, String token) {
        return callMethod(new WVCallBackContext(webView, token, pluginName, action), pluginName, action, params);
    }

    public boolean callMethod(WVCallBackContext callback, String pluginName, String action, String params) {
        if (!enabled) {
            callback.error(new WVResult(WVResult.CLOSED));
            return false;
        }
        WVApiPlugin plugin = getEntryManager(callback.getWebview()).getEntry(pluginName);
        boolean handled = false;
        if (plugin != null) {
            try {
                handled = plugin.dispatch(action, params == null ? "{}" : params, callback);
            } catch (RuntimeException e) {
                android.util.Log.w("WVJsBridge", pluginName + "." + action + " failed", e);
                WVResult r = new WVResult(WVResult.FAIL);
                r.b("msg", String.valueOf(e.getMessage()));
                callback.error(r);
                return true;
            }
        }
        if (!handled) {
            WVResult r = new WVResult(WVResult.NO_METHOD);
            r.b("msg", "no handler for " + pluginName + "." + action);
            callback.error(r);
        }
        return handled;
    }

    /** The object a web view adds as NATIVE_INTERFACE; page calls arrive on a binder thread. */
    public Object createJavascriptInterface(IWVWebView webView) {
        return new NativeInterface(webView);
    }

    /** The script that fires an event with JSON data on a page (document event, detail = data). */
    public static String eventScript(String event, String data) {
        return "(function(){var j=" + org.json.JSONObject.quote(data == null ? "{}" : data) + ",d;"
                + "try{d=JSON.parse(j);}catch(e){d=j;}"
                + "document.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(event) + ",{detail:d}));})()";
    }

    /** Strips a leading "javascript:" so the text can go to evaluateJavascript. */
    public static String stripScheme(String script) {
        if (script != null && script.startsWith("javascript:")) {
            return script.substring("javascript:".length());
        }
        return script;
    }

    public static void runOnMain(IWVWebView webView, Runnable r) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null || Looper.myLooper() == mainLooper) {
            r.run();
            return;
        }
        synchronized (WVJsBridge.class) {
            if (main == null) {
                main = new Handler(mainLooper);
            }
        }
        main.post(r);
    }

    /** Receives window.WindVane.call from the page. */
    public static final class NativeInterface {
        private final IWVWebView webView;

        NativeInterface(IWVWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String token) {
            runOnMain(webView, () -> getInstance().callMethod(webView, plugin, action, params, token));
        }
    }
}
