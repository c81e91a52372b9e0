package com.cyrarex.feimagesearch.util;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** URL helpers of the capture page and of what a scanned code opens. */
public final class ImageSearchUrlUtil {

    /** The app's own link schemes: such links are opened in the app. */
    private static final String[] APP_SCHEMES = {"shopapp", "mall"};

    private ImageSearchUrlUtil() {
    }

    /** The query parameters of the url (the first value of each); empty when it has none. */
    public static HashMap<String, String> parseParams(String url) {
        // Always a new map, so callers can add to it.
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Opaque links such as "mailto:x" have no query, and getQueryParameter would throw on
        // them.
        if (!uri.isHierarchical()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only the first value is kept: "?a=1&a=2" gives a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The url with the params added as query parameters (ones it has already are kept). */
    public static String appendParams(String url, Map params) {
        // With nothing to add, the url comes back unchanged, including when it is null.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            // Parameters already on the url win: adding {a=2} to "?a=1" leaves a=1. Null keys and
            // null values are skipped.
            if (key == null || value == null || uri.getQueryParameter(String.valueOf(key)) != null) {
                continue;
            }
            // The builder encodes the value, so a space becomes %20.
            builder.appendQueryParameter(String.valueOf(key), String.valueOf(value));
        }
        return builder.build().toString();
    }

    public static String encode(String text) {
        // null encodes to an empty string, not "null".
        if (text == null) {
            return "";
        }
        try {
            // This is form encoding, so a space becomes "+", not "%20". Every Java platform
            // supports UTF-8, so the catch is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A scheme-relative link ("//host/...") made https; other text as it is. */
    public static String fixScheme(String url) {
        // Only a leading "//" is changed. "/path" and full urls stay as they are.
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * Whether the scanned text is a link the app opens itself: one of its own schemes, or a web
     * link to a host of the configured list ("laz_android_scan_whitelist", comma separated).
     */
    public static boolean isWhiteListUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Uri uri = Uri.parse(fixScheme(text.trim()));
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // The app's own schemes pass without any check of the host.
        for (String appScheme : APP_SCHEMES) {
            if (appScheme.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        String host = uri.getHost();
        // Only web links are matched against the host list; other schemes such as ftp are refused.
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        String hosts = OrangeConfig.getInstance().getConfig("Android_ScanCode", "laz_android_scan_whitelist", "");
        // An empty or missing setting splits to one empty entry, which is skipped, so only the
        // app's schemes pass.
        for (String allowed : hosts.split(",")) {
            String h = allowed.trim().toLowerCase(java.util.Locale.ROOT);
            // A listed host matches itself and its subdomains. Because of the leading dot,
            // "example.com" accepts "m.example.com" but not "badexample.com".
            if (!h.isEmpty() && (host.equalsIgnoreCase(h) || host.toLowerCase(java.util.Locale.ROOT).endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text is an EMV payment QR code (EMVCo payload: starts with "000201"). */
    public static boolean isEmvCode(String text) {
        // Only the payload prefix is checked, not the rest of the payload.
        return text != null && text.startsWith("000201");
    }
}
