package com.zalnotra.android.rocket.pha.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Helpers of the progressive web app (PHA) container: colors of the page manifest, URL keys and
 * paths, the scripts that fire events in the page, error texts, the app's version and user agent.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * A manifest color: "#RGB", "#RRGGBB", "#AARRGGBB" or a color name; 0 (transparent) when it
     * cannot be read.
     */
    public static int parseColor(String color) {
        Integer c = parseColorOrNull(color);
        // Unreadable colors become 0, the same value as fully transparent, so callers cannot tell
        // the two apart.
        return c == null ? 0 : c;
    }

    public static Integer parseColorOrNull(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String s = color.trim();
        // Color.parseColor does not take the three-digit form, so it is doubled first: "#f0a"
        // becomes "#ff00aa".
        if (s.startsWith("#") && s.length() == 4) {
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        }
        try {
            // Unknown names and malformed strings throw here and are returned as null.
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The animation of a header change: 0 none, 1 fade, 2 expand ("fade", "expand"/"slide"). */
    public static int parseAnimation(String animation) {
        if (animation == null) {
            return 0;
        }
        // Matching is exact and case-sensitive: "Fade" gives 0.
        switch (animation) {
            case "fade":
            case "fadeIn":
            case "fadeOut":
                return 1;
            case "expand":
            case "collapse":
            case "slide":
                return 2;
            default:
                return 0;
        }
    }

    /** The URL without its query and fragment. */
    public static String stripUrlQuery(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        // Cuts at whichever of '?' or '#' comes first: "a/b#x?y" gives "a/b".
        if (q >= 0) {
            cut = Math.min(cut, q);
        }
        if (h >= 0) {
            cut = Math.min(cut, h);
        }
        return url.substring(0, cut);
    }

    /** A page path in one form: no scheme, no query, no trailing slash. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = stripUrlQuery(path.trim());
        int scheme = p.indexOf("//");
        if (scheme >= 0) {
            p = p.substring(scheme + 2);
        }
        // A lone "/" is kept, not reduced to an empty path.
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The key of a page URL: host and path. */
    public static String getUrlKey(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Without a host (relative paths, opaque URIs) the key is the string without query and
        // fragment.
        if (uri.getHost() == null) {
            return stripUrlQuery(url);
        }
        // Scheme, port, query and fragment are left out, so the http and https forms of a URL
        // share one key.
        return uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    public static String getUrlKey(Uri uri) {
        return uri == null ? null : getUrlKey(uri.toString());
    }

    public static String getUriHost(String uri) {
        return uri == null ? null : Uri.parse(uri).getHost();
    }

    public static String getUriHost(Uri uri) {
        return uri == null ? null : uri.getHost();
    }

    /** The last segment of the URI's path. */
    public static String getPathSegment(Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        // null when the path has no segments.
        return segments == null || segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    public static String stringify(Object data) {
        if (data == null) {
            // Strings pass through unquoted. Other objects become JSON.
            return "";
        }
        if (data instanceof String) {
            return (String) data;
        }
        return JSON.toJSONString(data);
    }

    private static String payload(Object data) {
        String s = data == null ? "" : (data instanceof String ? (String) data : JSON.toJSONString(data));
        // Null or empty data becomes "{}", so the generated script always has a value where an
        // expression is required.
        return TextUtils.isEmpty(s) ? "{}" : s;
    }

    /** The script that dispatches an event with its data to the page's window. */
    public static String buildEventSource(Object data, String eventName) {
        // Name and data are spliced into the script text as they are, so the name must not contain
        // a single quote. The createEvent branch runs only where the CustomEvent constructor
        // throws.
        return "(function(){var e;try{e=new CustomEvent('" + eventName + "',{detail:" + payload(data)
                + "});}catch(x){e=document.createEvent('CustomEvent');e.initCustomEvent('" + eventName
                + "',false,false," + payload(data) + ");}window.dispatchEvent(e);})();";
    }

    public static String buildEventScript(Object data, String eventName) {
        // Same script as buildEventSource.
        return buildEventSource(data, eventName);
    }

    public static String toJsContent(Object data, String eventName) {
        // Same script as buildEventSource.
        return buildEventSource(data, eventName);
    }

    /** The call of the page's event function of that name with the data (never empty). */
    public static String buildEventCall(Object data, String eventName) {
        // Does nothing in the page unless the page defines window.__pha_event__.
        return "window.__pha_event__&&window.__pha_event__('" + eventName + "'," + payload(data) + ");";
    }

    /** The track message of an event: the event name and its data. */
    public static String buildTrackMessage(JSONObject data, String eventName) {
        JSONObject msg = new JSONObject();
        msg.put("event", eventName);
        msg.put("data", data);
        return msg.toJSONString();
    }

    public static String throwableToString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getErrorMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }

    /** The code of an exception text: its first line up to the first colon. */
    public static String getExceptionCode(String exception) {
        if (exception == null) {
            return "";
        }
        String line = exception.split("\n", 2)[0];
        int colon = line.indexOf(':');
        // A colon at index 0 is not a separator. A getErrorMessage text such as "IOException: x"
        // gives "IOException".
        return (colon > 0 ? line.substring(0, colon) : line).trim();
    }

    public static int getScreenWidth() {
        // Uses system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The height of the tab bar: 48 dp. */
    public static int getDefaultTabBarHeight() {
        // Rounds to the nearest pixel: density 2.625 gives 126.
        return (int) (48 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppVersion() {
        Context app = LazGlobal.application;
        // Empty before the application is set and on any lookup failure.
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The web user agent with the app's name and version. */
    public static String getUserAgent() {
        Context app = LazGlobal.application;
        String base;
        try {
            // WebSettings needs a context. Without the application, or when it throws, the JVM's
            // http.agent property is used.
            base = app == null ? System.getProperty("http.agent", "") : WebSettings.getDefaultUserAgent(app);
        } catch (RuntimeException e) {
            base = System.getProperty("http.agent", "");
        }
        // The suffix is added even when base or the version is empty.
        return base + " Zaldelio/" + getAppVersion() + " PHA/2.0";
    }
}
