// Stand-in for the hybrid container's plugin registry (android.taobao.windvane.jsbridge.
// WVPluginManager): plugin classes by name, global or for one web view; the bridge creates one
// instance of a plugin per web view on its first call.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<IWVWebView, Map<String, Class<? extends WVApiPlugin>>> VIEW_PLUGINS = new WeakHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        if (name != null && cls != null) {
            PLUGINS.put(name, cls);
        }
    }

    /** Same as registerPlugin(name, cls). */
    public static void f(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls);
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            PLUGINS.remove(name);
        }
    }

    /** Registers a plugin for one web view only; it wins over a global one of the same name. */
    public static void registerWebviewPlugin(IWVWebView webView, String name, Class<? extends WVApiPlugin> cls) {
        if (webView == null || name == null || cls == null) {
            return;
        }
        synchronized (VIEW_PLUGINS) {
            Map<String, Class<? extends WVApiPlugin>> m = VIEW_PLUGINS.get(webView);
            if (m == null) {
                m = new ConcurrentHashMap<>();
                VIEW_PLUGINS.put(webView, m);
            }
            m.put(name, cls);
        }
    }

    /** Same as registerWebviewPlugin(webView, name, cls). */
    public static void c(IWVWebView webView, String name, Class<? extends WVApiPlugin> cls) {
        registerWebviewPlugin(webView, name, cls);
    }

    /** Forgets the web view's own plugins and the plugin instances made for it. */
    public static void unregisterWebviewPlugins(IWVWebView webView) {
        synchronized (VIEW_PLUGINS) {
            VIEW_PLUGINS.remove(webView);
        }
        WVJsBridge.getInstance().releasePlugins(webView);
    }

    /** Same as unregisterWebviewPlugins(webView). */
    public static void h(IWVWebView webView) {
        unregisterWebviewPlugins(webView);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(IWVWebView webView, String name) {
        if (name == null) {
            return null;
        }
        if (webView != null) {
            synchronized (VIEW_PLUGINS) {
                Map<String, Class<? extends WVApiPlugin>> m = VIEW_PLUGINS.get(webView);
                if (m != null && m.get(name) != null) {
                    return m.get(name);
                }
            }
        }
        return PLUGINS.get(name);
    }

    /** Makes a new instance of the named plugin for the web view, or null when none is known. */
    public static WVApiPlugin createPlugin(String name, IWVWebView webView) {
        Class<? extends WVApiPlugin> cls = getPluginClass(webView, name);
        if (cls == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends WVApiPlugin> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            WVApiPlugin plugin = ctor.newInstance();
            plugin.initialize(webView == null ? null : webView.getContext(), webView, null, name);
            return plugin;
        } catch (ReflectiveOperationException | RuntimeException e) {
            android.util.Log.w("WVPluginManager", "cannot create plugin " + name + ": " + e);
            return null;
        }
    }
}
