package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

import java.io.File;

/**
 * The project's helper named android.taobao.windvane.extra.uc.d_2 by its callers: reports a JS API
 * error of a web page (stamped with the page's URL and event id) to the all-link monitor, and
 * checks files.
 */
public final class d_2 {
    private d_2() {
    }

    /** Stamps model with the page of webView, then reports error. */
    public static void a(Object webView, RocketAllLinkNodeMonitor.BaseDataModel model,
                         RocketAllLinkNodeMonitor.JSApiError error) {
        String url = null;
        // The WindVane interface is checked first. Any other object, or null, leaves the URL
        // unknown.
        if (webView instanceof IWVWebView) {
            url = ((IWVWebView) webView).getUrl();
        } else if (webView instanceof android.webkit.WebView) {
            url = ((android.webkit.WebView) webView).getUrl();
        }
        // The model is stamped only when a URL is known; the error is reported either way.
        if (model != null && !TextUtils.isEmpty(url)) {
            model.page_url = url;
            model.event_id = RocketAllLinkNodeMonitor.extractEventId(url);
        }
        if (error != null) {
            RocketAllLinkNodeMonitor.reportJsApiError(error);
        }
    }

    /** Whether a file or folder exists at path. */
    public static boolean b(String path) {
        // Directories count too. Null or empty paths give false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether a readable file exists at path. */
    public static boolean c(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        // A directory or an unreadable file gives false.
        return f.isFile() && f.canRead();
    }
}
