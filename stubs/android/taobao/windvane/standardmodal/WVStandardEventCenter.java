// Stand-in for the hybrid container's page event sender (android.taobao.windvane.standardmodal.
// WVStandardEventCenter): fires a named event with JSON data to one page or to every live page.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WVStandardEventCenter {
    private static final Map<IWVWebView, Boolean> LIVE = Collections.synchronizedMap(new WeakHashMap<IWVWebView, Boolean>());

    /** Web views add themselves when made, so global events reach them. */
    public static void register(IWVWebView webView) {
        if (webView != null) {
            LIVE.put(webView, Boolean.TRUE);
        }
    }

    public static void unregister(IWVWebView webView) {
        if (webView != null) {
            LIVE.remove(webView);
        }
    }

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null && event != null) {
            webView.fireEvent(event, data == null ? "{}" : data);
        }
    }

    /** Sends the event to every live page. */
    public static void postNotificationToJS(String event, String data) {
        List<IWVWebView> views;
        synchronized (LIVE) {
            views = new ArrayList<>(LIVE.keySet());
        }
        for (IWVWebView v : views) {
            postNotificationToJS(v, event, data);
        }
    }
}
