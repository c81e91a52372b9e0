package android.taobao.windvane.cache;

import android.content.Context;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.zcache.ZCacheManager;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.zalnotra.android.rocket.interfaces.IWebViewInterceptHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The web container's grab-bag helper named android.taobao.windvane.cache.g_2 by its callers.
 * An instance answers web requests from the offline resource cache (ZCacheManager) and serves as
 * the converter handed to the message SDK's mtop calls; the static members are small string,
 * number, log, tracking and launch-state helpers.
 */
public class g_2 implements IWebViewInterceptHandler {
    private static final String TAG = "WVCacheHelper";

    /** False once the home page reported an exception during this launch. */
    public static boolean e = true;

    /**
     * Set by the first f() call only. The compare-and-set makes exactly one caller in the process
     * see true, even when several threads ask at once.
     */
    private static final AtomicBoolean coldBootAsked = new AtomicBoolean(false);
    /**
     * These fields are volatile because they are written and read on different threads. coldBoot
     * stays true until f() is asked a second time.
     */
    private static volatile boolean coldBoot = true;
    private static volatile boolean keepSortStatus = false;
    private static volatile String searchFrom;

    /** The cached resource for url, or null when the offline cache does not hold it. */
    public WebResourceResponse a(WebView view, String url) {
        // Null and empty URLs are never looked up in the cache.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ZCacheResourceResponse res = ZCacheManager.getResource(url);
        // A failed lookup, or one without a stream, counts as a miss, so the caller gets null
        // rather than an empty response.
        if (res == null || !res.isSuccess || res.inputStream == null) {
            return null;
        }
        // The cache's stream is handed over as is and is not closed here.
        WebResourceResponse response = new WebResourceResponse(res.mimeType, res.encoding, res.inputStream);
        if (res.headers != null) {
            response.setResponseHeaders(res.headers);
        }
        return response;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView view, String url) {
        return a(view, url);
    }

    /** The data JSON of a session list answer (MtopRemoteService's queries) read as its SessionListData. */
    public static com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData i(JSONObject data) {
        // A null payload is read as an empty object, so callers get a SessionListData with default
        // fields, not null.
        return (data == null ? new JSONObject() : data).toJavaObject(
                com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData.class);
    }

    /**
     * True for null and "". A blank string such as " " counts as non-empty.
     */
    public static boolean o(String s) {
        return s == null || s.length() == 0;
    }

    public static void r(String tag, String msg) {
        // A null tag falls back to this helper's tag, and a null message is logged as "null".
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    /** Parses s as an int (decimal, surrounding blanks and a fraction allowed); 0 when it is none. */
    public static int q(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        // Whole numbers go through parseInt. Anything else falls to parseDouble, so "12.9" gives
        // 12, "-3.7" gives -3 and "1e3" gives 1000.
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException ex) {
            try {
                // The cast clamps out-of-range values, so "3000000000" gives 2147483647.
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException ex2) {
                return 0;
            }
        }
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 2 dp at density 2.75 is 5.5 + 0.5, so
     * 6 px. Without a context the system density is used.
     */
    public static int c(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Whether the search keeps its sort when filters are reset (a setting; off by default). */
    public static boolean t() {
        return keepSortStatus;
    }

    public static void setKeepSortStatus(boolean keep) {
        keepSortStatus = keep;
    }

    /** Records where the current search came from ("src" parameter). */
    public static void s(String from) {
        searchFrom = from;
    }

    public static String getSearchFrom() {
        return searchFrom;
    }

    /** Whether this launch is a cold boot (the process's first launch). */
    public static boolean e() {
        return coldBoot;
    }

    /** Asked by the splash: true the first time in this process (a cold boot), false later. */
    public static boolean f() {
        // Only the first caller wins the switch. Every later call marks the launch as not cold.
        boolean first = coldBootAsked.compareAndSet(false, true);
        if (!first) {
            coldBoot = false;
        }
        return first;
    }

    /** Sends a DX user-track event: the params go to the default UT tracker. */
    public static void b(Object dxRuntimeContext, Map<String, ?> params) {
        // Entries with a null key are dropped and null values are sent as "", so the tracker gets
        // only string pairs.
        Map<String, String> hit = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    hit.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
        }
        // Tracking failures are only logged and never reach the caller.
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w(TAG, "track failed: " + t);
        }
    }
}
