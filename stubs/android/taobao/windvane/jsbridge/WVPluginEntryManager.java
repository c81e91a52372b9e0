// Stand-in for the hybrid container's per-page plugin holder (android.taobao.windvane.jsbridge.
// WVPluginEntryManager): keeps the plugin instances made for one web view.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, WVApiPlugin> entries = new LinkedHashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public synchronized WVApiPlugin getEntry(String name) {
        WVApiPlugin p = entries.get(name);
        if (p == null) {
            p = WVPluginManager.createPlugin(name, webView);
            if (p != null) {
                if (context != null) {
                    p.mContext = context;
                }
                entries.put(name, p);
            }
        }
        return p;
    }

    public synchronized void addEntry(String name, WVApiPlugin plugin) {
        entries.put(name, plugin);
    }

    public synchronized void onPause() {
        for (WVApiPlugin p : entries.values()) {
            p.onPause();
        }
    }

    public synchronized void onResume() {
        for (WVApiPlugin p : entries.values()) {
            p.onResume();
        }
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin p : entries.values()) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public synchronized void onDestroy() {
        for (WVApiPlugin p : entries.values()) {
            p.onDestroy();
        }
        entries.clear();
    }
}
