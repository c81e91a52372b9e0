/*
 * Builds and classifies the navigation uris used by the router's interceptors. getH5OrWeexPath
 * picks the container path from the rocket configuration and an orange flag. The build*Chain and
 * buildH5Intent helpers wrap an encoded original url as the "__original_url__" parameter of a
 * zaldelio or http container uri. The is* checks test a uri's scheme or host prefix, and
 * matchesRegex is the whole-string regex test shared by the other checks. shouldBlockOmlpJump and
 * checkPdpRouter apply remote configuration and send tracking as a side effect.
 */
package com.zalnotra.nav.extra;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.ab.RandomPercentUtils;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.Configuration;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extra utils.
 */
public final class NavExtraUtils {
    /**
     * real path, h5 or weex
     */
    public static String getH5OrWeexPath(int type) {
        // Any type other than 0 (H5) or 1 (Weex) keeps this empty path.
        String path = "";
        Configuration configuration = Dragon.getGlobalConfiguration();
        // The H5 path depends only on rocket: "/_lzd_rocket_h5_" when it is enabled, "/_h5_" when
        // it is not.
        if (type == 0) {
            // H5
            if (configuration.isRocketEnabled()) {
                path = "/_lzd_rocket_h5_";
            } else {
                path = "/_h5_";
            }
        } else if (1 == type) {
            // Weex
            boolean enableRocketWeex = ConfigHelper.isOrangeConfigEqual("rocket_config", "enable_rocket_weex", "true");
            boolean enableRocketV2 = configuration.isRocketEnabled();
            // With the weex flag and rocket both on the path is "/_lzd_rocket_weex_"; with the
            // flag off and rocket on it is "/_lzd_weex_"; without rocket both cases give
            // "/_weex_".
            if (enableRocketWeex) {
                if ( enableRocketV2) {
                    path = "/_lzd_rocket_weex_";
                } else {
                    path = "/_weex_";
                }
            } else {
                if (enableRocketV2) {
                    path = "/_lzd_weex_";
                } else {
                    path = "/_weex_";
                }
            }
        }
        a_2.n("NavExtraUtils", "getH5OrWeexPath,type:"+type + ", path:" + path);
        return path;

    }

    /**
     * Deeplink Weex container on the app's own scheme; buildHttpWeexChain differs only in its http
     * scheme and host.
     */
    public static Chain buildAppWeexChain(String url) {
        try {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setScheme("zaldelio");
            uriBuilder.setHost("weex.m.shop.example");
            uriBuilder.setPath(getH5OrWeexPath(1));
            uriBuilder.appendQueryParameter("_deeplink_", "1");
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
            return new Chain(uriBuilder.build());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static Chain buildHttpWeexChain(String url) {
        try {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setScheme("http");
            uriBuilder.setHost("weex.m.market.example");
            uriBuilder.setPath(getH5OrWeexPath(1));
            uriBuilder.appendQueryParameter("_deeplink_", "1");
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
            return new Chain(uriBuilder.build());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * omlp jump之前的操作
     * @param path
     * @return
     * true block
     * false not block
     */
    public static boolean shouldBlockOmlpJump(String path) {
        // Empty or null paths are never blocked.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Only paths under /cl/arise-omlp/ or /ch/arise-omlp/ are candidates. The whole path must
        // match, so "/cl/arise-omlp/x" qualifies but "/x/cl/arise-omlp/x" does not.
        boolean isOmlpRegex = matchesRegex("/cl/arise-omlp/.*", path);
        boolean isOmlpChRegex = matchesRegex("/ch/arise-omlp/.*", path);
        if (!isOmlpRegex && !isOmlpChRegex) {
            return false;
        } else {
            a_2.c("NavExtraUtils", "omlp jump path:" + path);
            //这里是黑名单
            String rule = OrangeConfig.getInstance().getConfig("lazada_nav_configuration", "hybridPathBlackList", "");

            boolean isHit = false;
            String[] items = rule.split(",");
            // The blacklist is a comma-separated list of regexes, each of which must match the
            // whole path; an empty config skips the loop.
            if (!rule.isEmpty()) {
                for (String route : items) {
                    a_2.c("NavExtraUtils", "omlp black list item:" + route);
                    if (matchesRegex(route, path)) {
                        isHit = true;
                        break;
                    }
                }
            }

            // A blacklisted path is let through and sends no tracking event.
            if (isHit) {
                return false;
            }
            // Every candidate that is not blacklisted records its draw as "h5" = "1" or "0". A hit
            // lets the jump through and a miss blocks it.
            boolean randomPercent = RandomPercentUtils.hit(10);
            MrvUtHelper tracker = MrvUtHelper.create("omlp", "omlp_traffic");
            tracker.addArg("h5", randomPercent ? "1" : "0");
            tracker.addArg("scene", "navExtra");
            tracker.send();
            return !randomPercent;
        }
    }

    /**
     * Plain case-sensitive endsWith; an empty or null argument gives false.
     */
    public static boolean endsWithSuffix(String suffix, String path) {
        if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(suffix);
    }

    public static Chain buildH5Chain(String url) {
        try {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setScheme("zaldelio");
            uriBuilder.setHost("h5.m.shop.example");
            uriBuilder.setPath(getH5OrWeexPath(0));
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
            return new Chain(uriBuilder.build());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static Intent buildH5Intent(String url, boolean isDowngrade) {
        // With isDowngrade, "__rewrite__=1" is added to url itself before encoding, so a url with
        // no query gains "?__rewrite__=1" inside __original_url__. The intent also carries the
        // "is_downgrade" extra.
        if (isDowngrade) {
            HashMap<String, String> params = new HashMap<>();
            params.put("__rewrite__", "1");
            url = appendQueryParams(url, params);
        }
        UriBuilder uriBuilder = UriBuilder.create();
        uriBuilder.setScheme("zaldelio");
        uriBuilder.setHost("h5.m.shop.example");
        uriBuilder.setPath(getH5OrWeexPath(0));
        // If encoding fails the intent is still returned, just without __original_url__.
        try {
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
        } catch (UnsupportedEncodingException ignored) {
        }
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
        intent.setData(uriBuilder.build());
        intent.putExtra("is_downgrade", isDowngrade);
        return intent;
    }

    public static boolean isCurrentAppScheme(Uri uri) {
        return TextUtils.equals(uri.getScheme(), "zaldelio");
    }

    public static boolean isHttpScheme(Uri uri) {
        String scheme = uri.getScheme();
        // Substring test, so "http", "https" and any scheme containing "http" pass; a null or
        // empty scheme fails.
        return !TextUtils.isEmpty(scheme) && scheme.contains("http") ;
    }

    /** The shop's main site (a "www." host, e.g. www.shop.example). */
    public static boolean isMainHost(Uri uri) {
        // Prefix test only; a null host gives false, as in isWebHost and isPageHost.
        String host = uri.getHost();
        return host != null && host.startsWith("www.");
    }

    /** The shop's mobile web host (e.g. h5.m.shop.example). */
    public static boolean isWebHost(Uri uri) {
        String host = uri.getHost();
        return host != null && host.startsWith("h5.m.");
    }

    /** The shop's campaign page host (e.g. pages.shop.example). */
    public static boolean isPageHost(Uri uri) {
        String host = uri.getHost();
        return host != null && host.startsWith("pages.");
    }

    public static boolean isAppScheme(Uri uri) {
        // Accepts the "lazada" scheme as well as the app's own "zaldelio".
        return TextUtils.equals(uri.getScheme(), "lazada") || isCurrentAppScheme(uri);
    }

    /**
     * Compiles the regex on every call and uses matches(), so the whole path must match, not just
     * part of it; a null path throws.
     */
    public static boolean matchesRegex(String regex, String path) {
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(path);
        return m.matches();
    }

    public static boolean checkPdpRouter(Uri uri, String path) {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        // With the default "1" the switch is open; any other configured value closes it.
        boolean is_pdp_switch_open =
                "1".equals(
                        configService
                                .getConfig("lazada_nav_configuration", "isPdpRouterOpen", "1"));

        String regex =
                configService
                        .getConfig(
                                "lazada_nav_configuration",
                                "pdpHtmlRegex",
                                ".*(i[0-9]{9,})(-s([0-9]{9,}))?(\\.html|\\.htm).*");

        // ".*html.*" flags any path containing "html". The default pdp regex needs "i" plus nine
        // or more digits, an optional "-s" plus nine or more digits, and ".html" or ".htm":
        // "/p-i123456789-s987654321.html" matches both checks.
        boolean isHtmlLink = matchesRegex(".*html.*", path);
        boolean isPdp = matchesRegex(regex, path);
        // if switch of pdp router is open, only pdp html urls are taken into account
        boolean finalCheck = is_pdp_switch_open ? isPdp : isHtmlLink;

        // tracking
        if (isHtmlLink && !isPdp) {
            // Html links that miss the pdp regex, such as "/help.html", are traced and reported to
            // NExp whatever the switch says. They return false when the switch is open and true
            // when it is closed.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("url", uri.toString());
            paramsMap.put("path", path);
            ServiceLocator.getService(TraceService.class).traceEvent("page_pdp", "/zaldelio.pdp.router_rule.mismatch", "", paramsMap);
            NExpManager.getInstance().reportWithTransformer("Mrv_Router", "Pdp_Interceptor", paramsMap);
        }
        return finalCheck;
    }

    /**
     * Native page chain with the encoded original url first, followed by each params entry. Keys
     * and values are cast to String, so the map must hold only Strings; buildNativeChainWithParams
     * builds the same uri.
     */
    public static Chain buildNativeChain(String path, String url, HashMap params) {
        try {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setScheme("zaldelio");
            uriBuilder.setHost("native.m.shop.example");
            uriBuilder.setPath(path);
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
            return new Chain(uriBuilder.build());
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }
    public static Chain buildNativeChainWithParams(String path, String url, HashMap params) {
        try {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setScheme("zaldelio");
            uriBuilder.setHost("native.m.shop.example");
            uriBuilder.setPath(path);
            uriBuilder.appendQueryParameter("__original_url__", IntentUtils.urlEncode(url));
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
            return new Chain(uriBuilder.build());
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }
    /**
     * append query params will place former params (even though they're duplicated) before newly added params
     */
    public static String appendQueryParams(String originUrl, HashMap params) {
        // Uri.Builder encodes each appended key and value: a url already holding "a=1" plus params
        // {a=2} gives "a=1&a=2".
        Uri.Builder builder = Uri.parse(originUrl).buildUpon();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
        }
        return builder.build().toString();
    }
}
