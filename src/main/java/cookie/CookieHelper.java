package cookie;

import android.content.Context;
import android.webkit.CookieManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

/**
 * Sets up the WebView cookie store at start, so the web pages and the native requests that sync
 * cookies into it find it ready and accepting cookies.
 */
public final class CookieHelper {
    private CookieHelper() {
    }

    public static void init(Context context) {
        try {
            // getInstance loads the WebView provider, which can throw when none is installed or it
            // is being updated.
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable e) {
            // No WebView provider on this device: web cookies stay unavailable.
            AppLogger.warnWithThrowable("CookieHelper", "init cookie manager failed", e);
        }
    }
}
