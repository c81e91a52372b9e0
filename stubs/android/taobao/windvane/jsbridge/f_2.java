// Stand-in for the project's JS API page-authorisation base imported under
// android.taobao.windvane.jsbridge.f_2: b(webView) tells whether a page needs the check, a(service,
// method) whether a call is allowed. Installed with j_2.d; check() applies the installed one.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public abstract class f_2 {
    /** Whether calls from this page are checked. */
    protected boolean b(IWVWebView webView) {
        return false;
    }

    /** Whether service.method may be called from a checked page. */
    public boolean a(String service, String method) {
        return true;
    }

    /** The check for one call: allowed unless the page is checked and the call refused. */
    public final boolean check(IWVWebView webView, String service, String method) {
        return !b(webView) || a(service, method);
    }
}
