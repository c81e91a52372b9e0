// Stand-in for the project's helper imported under android.taobao.windvane.jsbridge.j_2: installs
// the JS API page authorisation (f_2) and applies it.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public final class j_2 {
    private static volatile f_2 auth;

    private j_2() {
    }

    public static void d(f_2 pageAuth) {
        auth = pageAuth;
    }

    public static f_2 getAuth() {
        return auth;
    }

    /** Whether service.method may be called from webView under the installed authorisation. */
    public static boolean isAllowed(IWVWebView webView, String service, String method) {
        f_2 a = auth;
        return a == null || a.check(webView, service, method);
    }
}
