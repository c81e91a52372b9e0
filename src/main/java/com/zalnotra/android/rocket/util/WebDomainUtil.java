/*
 * Keeps process-wide static host and URL lists and answers matching questions against them: exact
 * URL membership, substring search in a URL, a host equal to or below a listed domain, and a
 * device model/version whitelist. The add and clear methods change the lists at runtime, and the
 * static block seeds a few defaults. Host checks share getLowerCaseHost and isSameOrSubDomain, so
 * they ignore case and match only whole labels.
 */
package com.zalnotra.android.rocket.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.regex.Pattern;

public final class WebDomainUtil {
    /**
     * These are the suffixes, some of them two labels long, that getMainDomain treats as the
     * public ending of a host; the string is split on '|' into a set.
     */
    private static final HashSet<String> topLevelDomains = new HashSet<>(Arrays.asList((""
            // generic TLD
            + "com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion"
            // country TLD
            + "|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn"
            + "|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se"
            + "|co.th|co.id|vn|com.ph|com.my|sg"
            + "|es").split("\\|")));

    private static final HashSet<String> trustedHostPrefixes = new HashSet<>();
    private static final HashSet<String> trustedSubstrings = new HashSet<>();
    private static final HashSet<String> modelWhiteList = new HashSet<>();

    private static final ArrayList<String> substringWhiteList = new ArrayList<>();
    private static final ArrayList<String> excludeList = new ArrayList<>();
    private static final ArrayList<String> allowedUrls = new ArrayList<>();

    public static final int DEFAULT_FLAG;
    /**
     * Matches four dot-separated groups of one to three digits. It is used with matches(), so the
     * whole host must fit, e.g. 10.0.0.1.
     */
    private static Pattern ipPattern = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");

    static {
        DEFAULT_FLAG = 0;
        modelWhiteList.add("H60-L02/4.4.5");
        trustedHostPrefixes.add("mall.shop.example");
        trustedHostPrefixes.add("pages.shop.example");
        trustedSubstrings.add("maybank2u.com.my");
    }

    public static boolean isTrustedHost(String uriString) {
        String host;
        Pattern p = null;

        host = null;

        try {
            host = Uri.parse(uriString).getHost();
            // A host matches when it equals one of the listed domains or ends with a dot plus one
            // of them, ignoring case. For example, m.shop.example matches but shopxshop.example
            // does not.
            p = Pattern.compile("^(([^/\\?#]+\\.)*(shop-co-id\\.example|shop-co-th\\.example|shop\\.example|shop-com-id\\.example|shop-com-my\\.example|shop-com-ph\\.example|shop-com-vn\\.example|shop-id\\.example|shop-ph\\.example|shop-sg\\.example|shop-vn\\.example|logistics-asia\\.example|express-co-id\\.example))$", Pattern.CASE_INSENSITIVE);

        } catch (Exception e) {
            FullTraceLogger.log("WVServerConfig",
                    UtTrackHelper.startBuilder(" PatternSyntaxException pattern:").append(e.getMessage()).toString());
        }
        if (p == null || host == null || host.length() == 0)
            return false;

        try {
            return p.matcher(host).matches();
        } catch (Exception e) {
            return false;
        }
    }

    public static void addAllowedUrl(String url) {
        if (!allowedUrls.contains(url)) allowedUrls.add(url);
    }

    public static void addSubstringFilter(String str) {
        if (!substringWhiteList.contains(str)) substringWhiteList.add(str);
    }

    public static void addExcludeUrl(String url) {
        if (!excludeList.contains(url)) excludeList.add(url);
    }

    public static void addTrustedHostPrefix(String urlPrefix) {
        if (!trustedHostPrefixes.contains(urlPrefix)) trustedHostPrefixes.add(urlPrefix);
    }

    public static void addModelWhiteList(String str) {
        // Entries are stored upper-case because isModelWhiteListed compares upper-cased model
        // strings.
        String str2 = str.toUpperCase();
        if (!modelWhiteList.contains(str2)) modelWhiteList.add(str2);
    }

    public static void addTrustedSubstring(String str) {
        trustedSubstrings.add(str);
    }

    public static boolean isAllowedUrl(String url) {
        return allowedUrls.contains(url);
    }

    public static boolean matchesSubstringFilter(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Null and empty entries are skipped, since an empty string is contained in every URL.
            Object[] referrerArr = substringWhiteList.toArray();
            for (Object obj : referrerArr) {
                if (obj != null) {
                    String str = (String) obj;
                    if (!TextUtils.isEmpty(str) && url.contains(str)) return true;
                }
            }
        }
        return false;
    }

    public static boolean isModelWhiteListed() {
        // Starts true, so an exception during the lookup lets the device pass.
        boolean free = true;
        try {
            // 白名单直接通过
            if (modelWhiteList.contains("*/*")) {
                return true;
            }
            String model = Build.MODEL;
            String model_version = model + "/" + Build.VERSION.RELEASE;
            String model_sdk = model + "/*";
            Objects.toString(modelWhiteList);
            if (!modelWhiteList.contains(model_version.toUpperCase())
                    && !modelWhiteList.contains(model_sdk.toUpperCase())) {
                free = false;
            }
        } catch (Throwable e) {
        }
        return free;
    }

    public static boolean containsTrustedSubstring(String url) {
        if (!TextUtils.isEmpty(url)) {
            String host = getLowerCaseHost(url);
            if (TextUtils.isEmpty(host)) return false;
            for (String str : trustedSubstrings) {
                if (!TextUtils.isEmpty(str) && isSameOrSubDomain(host, str))
                    return true;
            }
        }
        return false;
    }

    public static String getLowerCaseHost(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? null : host.toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * host must already be lower case, as getLowerCaseHost returns it. The leading dot in the
     * suffix test restricts a match to whole labels.
     */
    public static boolean isSameOrSubDomain(String host, String domain) {
        String d = domain.toLowerCase();
        return host.equals(d) || host.endsWith("." + d);
    }

    public static void clearAllowedUrls() {
        allowedUrls.clear();
    }

    public static void clearSubstringFilters() {
        substringWhiteList.clear();
    }

    public static void clearExcludeList() {
        excludeList.clear();
    }


    public static void clearTrustedHostPrefixes() {
        trustedHostPrefixes.clear();
    }

    public static void clearModelWhiteList() {
        modelWhiteList.clear();
    }

    public static void clearTrustedSubstrings() {
        trustedSubstrings.clear();
    }

    public static boolean containsTrustedHostPrefix(String url) {
        if (!TextUtils.isEmpty(url)) {
            String host = getLowerCaseHost(url);
            if (TextUtils.isEmpty(host)) return false;
            for (String str : trustedHostPrefixes) {
                if (!TextUtils.isEmpty(str) && isSameOrSubDomain(host, str))
                    return true;
            }
        }
        return false;
    }

    static public String getMainDomain(String host) {
        if (host.endsWith(".")) host = host.substring(0, host.length() - 1);

        if (ipPattern.matcher(host).matches()) return host;

        int index = 0;
        String candidate = host;
        // Strips the leftmost label until what follows the first dot is a listed suffix. For
        // example, a.b.shop.com becomes b.shop.com, then shop.com, whose tail com is listed, so
        // shop.com is returned. With no match the loop ends on the last label, because indexOf
        // gives -1 and substring(0) keeps the label.
        for (; index >= 0; ) {
            index = candidate.indexOf('.');
            String subCandidate = candidate.substring(index + 1);
            if (topLevelDomains.contains(subCandidate)) {
                return candidate;
            }
            candidate = subCandidate;
        }
        return candidate;
    }

    public static String normalizeUri(Uri uri) {
        try {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                uri = Uri.parse("http:" + uri.toString());
            }
            return uri.toString();
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }
}
