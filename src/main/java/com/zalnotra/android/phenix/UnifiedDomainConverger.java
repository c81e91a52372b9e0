package com.zalnotra.android.phenix;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites image URLs to the unified image domain: when on, a URL whose host is in the host
 * whitelist gets the unified host (the first entry of the URL whitelist); other URLs are kept.
 * The whitelists are comma-separated; they take effect with applyWhitelists().
 */
public final class UnifiedDomainConverger {
    private static volatile boolean enabled;
    /**
     * The pending lists are read only by applyWhitelists; setting them alone changes nothing.
     */
    private static volatile String pendingHosts;
    private static volatile String pendingUrls;
    private static volatile Set<String> hosts = Collections.emptySet();
    private static volatile String unifiedHost;

    private UnifiedDomainConverger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setHostWhitelist(String list) {
        pendingHosts = list;
    }

    public static void setUrlWhitelist(String list) {
        pendingUrls = list;
    }

    public static synchronized void applyWhitelists() {
        Set<String> h = new HashSet<>();
        if (!TextUtils.isEmpty(pendingHosts)) {
            for (String s : pendingHosts.split(",")) {
                if (!s.trim().isEmpty()) {
                    // Trimmed and lowercased with Locale.ROOT, to match the lookup in convert.
                    h.add(s.trim().toLowerCase(java.util.Locale.ROOT));
                }
            }
        }
        hosts = h;
        String target = null;
        if (!TextUtils.isEmpty(pendingUrls)) {
            for (String s : pendingUrls.split(",")) {
                String t = s.trim();
                if (!t.isEmpty()) {
                    // A bare host gets a scheme so that Uri can parse it: "img.x/a" reads as host
                    // "img.x".
                    Uri u = Uri.parse(t.contains("://") ? t : "https://" + t);
                    target = u.getHost();
                    // Only the first non-empty entry counts; later entries are ignored.
                    break;
                }
            }
        }
        // With no usable URL, unifiedHost stays null, and that turns conversion off.
        unifiedHost = target;
    }

    /** The URL on the unified host when it applies, else the URL itself. */
    public static String convert(String url) {
        if (!enabled || url == null || unifiedHost == null) {
            return url;
        }
        // Protocol-relative URLs are parsed as https and the prefix is stripped again afterwards,
        // so "//h/p" stays without a scheme.
        boolean schemeLess = url.startsWith("//");
        Uri uri = Uri.parse(schemeLess ? "https:" + url : url);
        String host = uri.getHost();
        // Hosts are compared in lowercase, so "IMG.X" matches the whitelisted "img.x".
        if (host == null || !hosts.contains(host.toLowerCase(java.util.Locale.ROOT))) {
            return url;
        }
        // Replaces the whole authority, so any port or user info in the old URL is dropped.
        String converted = uri.buildUpon().encodedAuthority(unifiedHost).build().toString();
        return schemeLess ? converted.substring("https:".length()) : converted;
    }

    public static String toUnifiedDomainUrl(String url) {
        return convert(url);
    }
}
