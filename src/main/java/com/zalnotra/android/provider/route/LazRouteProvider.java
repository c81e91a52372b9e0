package com.zalnotra.android.provider.route;

import java.util.regex.Pattern;

/**
 * Routes web pages that have a native screen to that screen. The candidates are a comma-separated
 * list of page URLs in which "[domain]" and "[venture]" stand for any host part; a URL matches a
 * candidate when, without its scheme, it starts with the candidate up to the end of a path segment.
 */
public class LazRouteProvider {

    public static com.zalnotra.android.provider.route.LazRouteProvider INSTANCE = new LazRouteProvider();

    public boolean checkReplaceTargetUrl(java.lang.String p0, java.lang.String p1) {
        return matches(p0, p1);
    }

    /**
     * The native URL p2 with the query of p1 carried over when p1 matches one of the candidates
     * p0; otherwise p1 unchanged.
     */
    public java.lang.String replaceTargetUrl(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        // A null native URL or no match leaves the web URL as it is.
        if (p2 == null || !matches(p0, p1)) {
            return p1;
        }
        int q = p1.indexOf('?');
        if (q < 0) {
            return p2;
        }
        // Only the query moves and the fragment is dropped. "p?x=1#top" carries over "x=1".
        String query = p1.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        if (query.isEmpty()) {
            return p2;
        }
        // Joined with "&" when p2 already has a query, else with "?".
        return p2 + (p2.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    private static boolean matches(String candidates, String url) {
        if (candidates == null || url == null) {
            return false;
        }
        // Both sides lose their scheme, so http, https and "//" URLs compare alike.
        String target = stripScheme(url.trim());
        for (String candidate : candidates.split(",")) {
            String c = stripScheme(candidate.trim());
            // Empty entries, such as one from a trailing comma, are skipped.
            if (c.isEmpty()) {
                continue;
            }
            StringBuilder regex = new StringBuilder("^");
            int from = 0;
            while (true) {
                int d = c.indexOf("[domain]", from);
                int v = c.indexOf("[venture]", from);
                // The placeholder that comes first is replaced next; -1 means none are left.
                int next = d < 0 ? v : (v < 0 ? d : Math.min(d, v));
                if (next < 0) {
                    regex.append(Pattern.quote(c.substring(from)));
                    break;
                }
                // Each placeholder matches one or more characters up to the next '/', '?' or '#'.
                regex.append(Pattern.quote(c.substring(from, next))).append("[^/?#]+");
                from = next + (next == d ? "[domain]".length() : "[venture]".length());
            }
            // After the candidate, a match must end or go on with a path, query or fragment. So
            // "[domain]/shop" matches "h/shop/1" and "h/shop?x=1" but not "h/shops".
            regex.append("(?:[/?#].*)?$");
            // Case is ignored. Each candidate's pattern is compiled anew on every call.
            if (Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(target).matches()) {
                return true;
            }
        }
        return false;
    }

    private static String stripScheme(String url) {
        int i = url.indexOf("://");
        if (i >= 0) {
            return url.substring(i + 3);
        }
        return url.startsWith("//") ? url.substring(2) : url;
    }
}
