/*
 * Decides where an incoming navigation request should go and returns the chain the router should
 * follow. resolveChain runs a fixed order of steps: it passes through three hosts unchanged, sends
 * one pre-release host to an H5 page, tries remotely configured jump rules, then an exact redirect
 * table, a blocked-path route, an optional PHA container decision and scheme/path rules. A final
 * block of path suffix and regex rules overrides any earlier choice. putRedirect and
 * clearRedirects edit the static redirect table that resolveChain reads. The result can be null
 * when no rule produces a chain.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouterChainFactory {

    public static final int NO_MATCH = 0;

    /**
     * Keys are full URI strings, matched exactly (query included) against uri.toString(); values
     * are H5 URLs. It is static, so entries added through putRedirect persist until
     * clearRedirects.
     */
    private static final HashMap redirectMap;

    /**
     * Static and shared across calls; the PHA branch sets it to null first, then fills it, and
     * reads it at once to build the chain, so a value from an earlier call never carries over.
     */
    private static Uri phaUri;

    static {
        redirectMap = new HashMap<String, String>(20);
    }

    /**
     * Returns sourceChain itself for the three pass-through hosts, a newly built chain when a rule
     * matches, or null when nothing matched (the caller must handle null).
     */
    public static Chain resolveChain(Chain sourceChain) {

        Chain targetChain = null;

        Bundle extras = sourceChain.getExtra();
        Uri uri = sourceChain.getUri();
        String headerName = uri.getHost();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("AriseRouterFactory", "---uri:" + uri);
        // These hosts are already final targets, so none of the rules below are applied to them.
        if (TextUtils.equals(headerName, "native.m.store-a.example")
                || TextUtils.equals(headerName, "h5.m.store-b.example")
                || TextUtils.equals(headerName, "weex.m.store-b.example")) {
            return sourceChain;
        }

        String uriPath = uri.getPath();
        String path;

        // 去掉末尾的 "/"
        if (TextUtils.isEmpty(uriPath) || uriPath.length() <= 0 || !uriPath.endsWith("/")) {
            path = uriPath;
        } else {
            // Strips one trailing slash only, so "/shop/abc/" becomes "/shop/abc" and "/a//"
            // becomes "/a/"; a null or empty path is kept as it is. All path rules below use this
            // trimmed path.
            path = uriPath.substring(0, uriPath.length() - 1);
        }
        uri.getPath();
        String uriStr = uri.toString();
        AdapterHolder.getInstance();
        StringBuilder builder;
        // Holds what is appended after the log prefix at the end; it starts as "" so a null result
        // adds nothing after the prefix.
        Object searchResultIdTokenUrl = "";
        // The pre-release host on the app's own scheme is rewritten to https and opened as H5;
        // this path skips the config rules, the redirect table and the overrides below.
        if (TextUtils.equals(headerName, "pre-www.store-a.example")
                && NavExtraUtils.isCurrentAppScheme(uri)) {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setFromUri(uri);
            uriBuilder.setScheme("https");
            targetChain = NavExtraUtils.buildH5Chain(uriBuilder.build().toString());
            // This builder receives the target URI in the final append at the end of the method.
            builder = com.ali.ha.fulltrace.a_2.a("preChain:");
            searchResultIdTokenUrl = targetChain.getUri();
        } else {
            JSONArray navJumpConfigs = null;
            // Any failure here (missing service, bad JSON) is caught and leaves navJumpConfigs
            // null, so routing simply continues with the redirect and path rules.
            try {
                ConfigService configService = ServiceLocator.getService(ConfigService.class);
                final String enableNavJump = configService.resolveConfig("lazada_nav_configuration", "enableNavJumpConfigs", "true");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NavExtraUtils", "enableNavJumpConfigs " + enableNavJump);
                // Only the exact string "true" enables the rules; the default is "true", so a
                // missing key keeps them on.
                if (TextUtils.equals(enableNavJump, "true")) {
                    final String navJumpConfigsStr = configService.resolveConfig("lazada_nav_configuration", "navJumpConfigs", "");
                    if (!TextUtils.isEmpty(navJumpConfigsStr)) {
                        navJumpConfigs = JSON.parseArray(navJumpConfigsStr);
                    }
                }
            } catch (Throwable e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.d("NavExtraUtils", null, e);
            }

            // 配置的跳转规则：query 参数命中 replaceValue 时改跳到配置的目标页
            if (navJumpConfigs != null) {
                // Rules are tried in array order and the first one that yields a non-null chain
                // wins; an entry with an empty replaceKey is skipped.
                for (int i = 0; i < navJumpConfigs.size(); i++) {
                    JSONObject jsonObject = navJumpConfigs.getJSONObject(i);
                    String replaceKey = jsonObject.getString("replaceKey");
                    String checkoutUserIdKey, checkoutUserIdPath;
                    JSONArray blackPaths, whilePaths;
                    if (!TextUtils.isEmpty(replaceKey)) {
                        String replaceValue = jsonObject.getString("replaceValue");
                        // getQueryParameter returns null when the key is absent, and
                        // TextUtils.equals(null, null) is true, so a rule without replaceValue
                        // matches URIs that lack that parameter.
                        String uriReplaceValue = uri.getQueryParameter(replaceKey);
                        if (TextUtils.equals(replaceValue, uriReplaceValue)) {
                            whilePaths = jsonObject.getJSONArray("whilePaths");
                            blackPaths = jsonObject.getJSONArray("blackPaths");
                            // A non-empty whilePaths list takes precedence and the path must be
                            // listed there; otherwise the rule applies unless blackPaths lists the
                            // path. The raw getPath() is compared, not the trimmed path, so
                            // "/cart/" does not equal a listed "/cart".
                            if ((whilePaths != null && !whilePaths.isEmpty()) ? whilePaths.contains(uri.getPath()) : (blackPaths == null || !blackPaths.contains(uri.getPath()))) {
                                checkoutUserIdKey = jsonObject.getString("checkoutUserIdKey");
                                final boolean isValidUserId;
                                // No checkoutUserIdKey means any user passes; with a key, a
                                // missing or empty parameter fails, otherwise it must equal the
                                // logged-in user id.
                                if (TextUtils.isEmpty(checkoutUserIdKey)) {
                                    isValidUserId = true;
                                } else {
                                    final String checkoutUserId = uri.getQueryParameter(checkoutUserIdKey);
                                    if (!TextUtils.isEmpty(checkoutUserId)) {
                                        isValidUserId = TextUtils.equals(checkoutUserId, LazAccountProvider.getInstance().getUserId());
                                    } else {
                                        isValidUserId = false;
                                    }
                                }
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", com.ali.ha.fulltrace.a_2.a("navJumpConfigs\n")
                                        .append(jsonObject.toJSONString())
                                        .toString());
                                // A passing user goes to targetPath with targetParams, a failing
                                // one to checkoutUserIdPath with checkoutUserIdParams; if the
                                // chosen path is absent the rule is skipped and the loop moves to
                                // the next rule.
                                if (isValidUserId) {
                                    checkoutUserIdPath = jsonObject.getString("targetPath");
                                    if (checkoutUserIdPath != null) {
                                        targetChain = NavExtraUtils.buildNativeChain(checkoutUserIdPath, uri.toString(),
                                                toStringMap(jsonObject.getJSONObject("targetParams")));
                                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", com.ali.ha.fulltrace.a_2.a("navJumpConfigs valid userId\n")
                                                .append(jsonObject.toJSONString())
                                                .append("\noriginalUrl\n")
                                                .append(uri)
                                                .append("\njumpUrl\n")
                                                .append(targetChain != null ? (Object) targetChain.getUri() : "null")
                                                .toString());
                                        // The loop stops only when a chain was actually built; a
                                        // null build leaves the loop on later rules.
                                        if (targetChain != null) {
                                            break;
                                        }
                                    }
                                } else {
                                    checkoutUserIdPath = jsonObject.getString("checkoutUserIdPath");
                                    if (checkoutUserIdPath != null) {
                                        targetChain = NavExtraUtils.buildNativeChain(checkoutUserIdPath, uri.toString(),
                                                toStringMap(jsonObject.getJSONObject("checkoutUserIdParams")));
                                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", com.ali.ha.fulltrace.a_2.a("navJumpConfigs invalid userId\n")
                                                .append(jsonObject.toJSONString())
                                                .append("\noriginalUrl\n")
                                                .append(uri)
                                                .append("\njumpUrl\n")
                                                .append(targetChain != null ? (Object) targetChain.getUri() : "null")
                                                .toString());
                                        if (targetChain != null) {
                                            break;
                                        }
                                    }

                                }
                            }
                        } else {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", "navJumpConfigs replaceValue: " + replaceValue + " uriReplaceValue: " + uriReplaceValue);
                        }
                    }
                }
            } else {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", "navJumpConfigs is empty");
            }
            // A config hit returns here, so the redirect table and the override rules further down
            // never apply to it.
            if (targetChain != null) {
                return targetChain;
            }

            // putRedirect 注册过的地址直接跳转到对应的 h5 页面
            HashMap redirectMap = RouterChainFactory.redirectMap;
            // Only an exact string match against the whole URI uses the redirect table; otherwise
            // the blocked-path, PHA and path rules run.
            if (!redirectMap.containsKey(uriStr)) {
                // Paths this check flags always go to the fixed native route with the fixed
                // parameters, never to PHA.
                if (NavExtraUtils.shouldBlockOmlpJump(path)) {
                    //这里写死
                    HashMap params = android.taobao.windvane.jsbridge.k_2.b("mini_pdp_type", "minipdpthree");
                    targetChain = NavExtraUtils.buildNativeChain("/zaldelio_omlp", uri.toString(), params);
                } else {
                    // Stays false unless every gate below passes; any exception in the block also
                    // leaves it false, so routing falls back to the ordinary path rules.
                    boolean isOpenPha = false;
                    try {
                        boolean matchResult;
                        Map<String, String> hit;
                        HashMap<String, String> params = new HashMap<>();
                        // getBooleanQueryParameter treats "false" and "0" as false and any other
                        // value as true, so any other value of lazpha_download skips the PHA
                        // decision and the events entirely.
                        if (!uri.getBooleanQueryParameter("lazpha_download", false)) {

                            String panxunSwitch = OrangeConfig.getInstance().getConfig("lazpha", "isSwitch", "true");
                            // With the remote switch off, only a "pha_not_open" event is sent and
                            // PHA is not opened.
                            if ("true".equals(panxunSwitch)) {
                                matchResult = com.ali.ha.fulltrace.logger.a_2.h(uri);
                                if (!matchResult) {
                                    hit = new UTOriginalCustomHitBuilder(
                                            //页面name
                                            "pha_page",
                                            //事件id
                                            19999,
                                            "pha_not_open",
                                            null,
                                            null,
                                            //上报的参数
                                            params
                                    ).build();
                                    //上报UT
                                    UTAnalytics.getInstance().getDefaultTracker().send(hit);
                                } else {
                                    // When this condition holds and wh_pid is empty, the URL is
                                    // reported with a "not_match_url_no_pid" event and PHA stays
                                    // closed.
                                    if (com.ali.ha.fulltrace.logger.a_2.g() && TextUtils.isEmpty(uri.getQueryParameter("wh_pid"))) {
                                        params.put("url", uri.toString());
                                        hit = new UTOriginalCustomHitBuilder(
                                                //页面name
                                                "pha_page",
                                                //事件id
                                                19999,
                                                "not_match_url_no_pid",
                                                null,
                                                null,
                                                //上报的参数
                                                params
                                        ).build();
                                        //上报UT
                                        UTAnalytics.getInstance().getDefaultTracker().send(hit);
                                    } else {
                                        // 灰度配置
                                        matchResult = com.zalnotra.nav.extra.AbTestHelper.resolvePhaMatch(uri.toString(), true, false);
                                        // A true result from the gray-release match is the only
                                        // way isOpenPha becomes true; a false result sends no
                                        // event.
                                        if (matchResult) {
                                            hit = new UTOriginalCustomHitBuilder(
                                                    //页面name
                                                    "pha_page",
                                                    //事件id
                                                    19999,
                                                    "pha_open",
                                                    null,
                                                    null,
                                                    //上报的参数
                                                    params
                                            ).build();
                                            //上报UT
                                            UTAnalytics.getInstance().getDefaultTracker().send(hit);
                                            isOpenPha = true;
                                        }
                                    }
                                }
                            } else {
                                hit = new UTOriginalCustomHitBuilder(
                                        //页面name
                                        "pha_page",
                                        //事件id
                                        19999,
                                        "pha_not_open",
                                        null,
                                        null,
                                        //上报的参数
                                        params
                                ).build();
                                //上报UT
                                UTAnalytics.getInstance().getDefaultTracker().send(hit);
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                    // Non-PHA routing. The order matters: on http, "/shop/a/b.htm" meets the first
                    // regex and gets a weex chain with wh_weex=true appended, while "/shop/a"
                    // falls to the native shop route, which first records the routing time.
                    if (!isOpenPha) {

                        if (NavExtraUtils.isCurrentAppScheme(uri)) {
                            NavExtraUtils.matchesRegex("/ewallet", path);
                        }

                        if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/shop/.*/.*htm", path)) {
                            String pathPre = uri.buildUpon().appendQueryParameter("wh_weex", "true").build().toString();
                            targetChain = NavExtraUtils.buildAppWeexChain(pathPre);
                        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isCurrentAppScheme(uri)) && NavExtraUtils.matchesRegex("/shop/.*", path)) {
                            RouterTimeManager.getInstance().setRouter(System.currentTimeMillis());
                            targetChain = NavExtraUtils.buildNativeChain("shop", uri.toString(), null);
                        } else {
                            if (NavExtraUtils.isAppScheme(uri)) {
                                NavExtraUtils.matchesRegex("/mobilerecharge.*", path);
                            }
                            if (NavExtraUtils.isCurrentAppScheme(uri)) {
                                NavExtraUtils.matchesRegex("/mr", path);
                            }
                            // This "/web/.*" rule opens the whole URI in H5, while the next rule
                            // loads only the value of the url query parameter, so the two must
                            // stay in this order.
                            if (NavExtraUtils.isCurrentAppScheme(uri) && NavExtraUtils.matchesRegex("/web/.*", path)) {
                                //跳转到 h5 页面
                                String WeburiStr = uri.toString();
                                targetChain = NavExtraUtils.buildH5Chain(WeburiStr);
                            } else if (NavExtraUtils.isCurrentAppScheme(uri) &&
                                    (
                                            NavExtraUtils.matchesRegex("/static_page", path)
                                                    || NavExtraUtils.matchesRegex("/web", path)
                                                    || NavExtraUtils.matchesRegex("/external", path)
                                                    || NavExtraUtils.matchesRegex("/external_web", path)
                                    )
                            ) {
                                //跳转到 h5 页面
                                String WeburiStr = uri.getQueryParameter("url");

                                // The cold-boot flag must be set before appendSsrParam reads it
                                // and reset to false right after, so later navigations do not see
                                // this navigation's value; without extras the flag keeps its
                                // current value.
                                if (extras != null) {
                                    boolean extra_external = extras.getBoolean("extra_external", Boolean.FALSE);
                                    /*
                                        更新ssrManager 的值
                                     */
                                    SSRManager.getInstance().setColdBootFlag(extra_external);
                                }

                                WeburiStr = SSRManager.getInstance().appendSsrParam(WeburiStr);

                                //还原状态
                                SSRManager.getInstance().setColdBootFlag(Boolean.FALSE);
                                targetChain = NavExtraUtils.buildH5Chain(WeburiStr);
                            } else if (NavExtraUtils.isCurrentAppScheme(uri) && (NavExtraUtils.matchesRegex("/d/.*", path))) {
                                // Opens weex only when there are exactly two path segments and r
                                // parses as an integer; -10001 marks a missing or unparsable r, so
                                // "/d/abc?r=1" opens weex, while "/d/a/b?r=1" and a literal
                                // r=-10001 build nothing here.
                                List<String> paths = uri.getPathSegments();
                                int r = -10001;
                                String rs = uri.getQueryParameter("r");
                                try {
                                    r = Integer.valueOf(rs);
                                } catch (Exception e) {
                                }
                                if (paths.size() == 2 && -10001 != r) {
                                    String uriWeex = uri.toString();
                                    targetChain = NavExtraUtils.buildAppWeexChain(uriWeex);
                                }
                            }
                        }
                    } else {

                        // PHA branch: convert the URI, prefetch it, optionally tag an event id,
                        // then unwrap pha_url; any exception stops these steps and the fallback
                        // below uses the original URI.
                        phaUri = null;
                        try {
                            /*先将当前uri 转换一次
                             * */
                            String convertedUri = ZaldelioUrlConverter.convertZaldelioUrl(uri.toString());

                            final Uri uriFromConvert;
                            // An empty conversion result means the original URI is prefetched
                            // unchanged.
                            if (!TextUtils.isEmpty(convertedUri)) {
                                uriFromConvert = Uri.parse(convertedUri);
                            } else {
                                uriFromConvert = uri;
                            }
                            Uri openUri = PrefetchHelper.getInstance().prefetchUri(uriFromConvert);


                            String collectLaunchSwitch = OrangeConfig.getInstance().getConfig("laz_container_monitor_config", "laz_all_link_node_monitor", "false");
                            // The event id is appended only when the monitor switch is exactly
                            // "true" and prefetch returned a URI.
                            if (openUri != null && "true".equals(collectLaunchSwitch)) {
                                RouterTimeManager.getInstance().createEventId();
                                openUri = openUri.buildUpon().appendQueryParameter("laz_event_id", RouterTimeManager.getEventId()).build();
                            }
                            // When pha_url is present, the page opened is that URL with
                            // original_url set to the whole prefetched URI (appendQueryParameter
                            // encodes it); otherwise the prefetched URI itself is opened.
                            if (!TextUtils.isEmpty(openUri.getQueryParameter("pha_url"))) {
                                String phaPreUrl = openUri.getQueryParameter("pha_url");
                                String realUrl = openUri.toString();

                                Uri realUri = Uri.parse(Uri.parse(phaPreUrl).buildUpon().appendQueryParameter("original_url", realUrl).toString());
                                phaUri = realUri;
                            } else {
                                phaUri = openUri;
                            }
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AriseRouterFactory", "open pha");
                        } catch (Exception e) {
                        }
                        // phaUri is null if the steps above failed before setting it, and then the
                        // original URI is used; either way the chain always targets
                        // laz_rocket_pha.
                        uriStr = phaUri != null ? phaUri.toString() : uri.toString();
                        targetChain = NavExtraUtils.buildNativeChain("laz_rocket_pha", uriStr, null);

                    }
                }
            } else {
                final String uriReplaceValue;
                // The stored H5 URL replaces the request as-is; the override rules below can still
                // replace this chain.
                uriReplaceValue = (String) redirectMap.get(uriStr);
                targetChain = NavExtraUtils.buildH5Chain(uriReplaceValue);
            }

            // 命中以下路径时覆盖前面得到的目标页
            boolean keypathWeexHttpHeader = NavExtraUtils.isHttpScheme(uri) && (NavExtraUtils.matchesRegex("/order/progress-tracking", path)
                    || NavExtraUtils.matchesRegex("/my/order/progress-tracking", path));
            // These overrides apply after the redirect, PHA and path rules alike, and the first
            // match wins; an http "/order/progress-tracking" therefore becomes delivery_detail
            // even if PHA was chosen above. With no match, the earlier target stays.
            if (keypathWeexHttpHeader) {
                String uriWeex = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("delivery_detail", uriWeex, null);
            } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/cashier-mini", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/payment/cashier-mini", tmpUri, null);
            } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/cashier-polaris", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/payment/cashier-polaris", tmpUri, null);
            } else if ((NavExtraUtils.isHttpScheme(uri) && (
                    NavExtraUtils.endsWithSuffix("/cashier-result", path)
                            ||
                            NavExtraUtils.endsWithSuffix("/cashier-polaris-result", path)
                            ||
                            NavExtraUtils.endsWithSuffix("/payment/query", path)
                            ||
                            NavExtraUtils.endsWithSuffix("/payment/query-test", path)
            ))
                    ||
                    (NavExtraUtils.isCurrentAppScheme(uri) && NavExtraUtils.endsWithSuffix("/payment/query", path))
            ) {

                // On the app's own scheme only "/payment/query" reaches this route; the other
                // suffixes need http.
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/paymentquery", tmpUri, null);

            } else if ((NavExtraUtils.endsWithSuffix("/order-received", path)

                    || NavExtraUtils.endsWithSuffix("/order-received-v2", path)

                    || NavExtraUtils.endsWithSuffix("/order-received-new", path)

                    || NavExtraUtils.endsWithSuffix("/payment/result", path)

                    || NavExtraUtils.endsWithSuffix("/payment/result-test", path)

            )
            ) {
                // These suffixes are checked with no scheme test, so any scheme ending in one of
                // them reaches the payment result page.
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/paymentresult", tmpUri, null);

            } else if ((NavExtraUtils.endsWithSuffix("/order-management", path)
            )
            ) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/order_manage", tmpUri, null);

            } else if ((NavExtraUtils.endsWithSuffix("/order-detail", path)
            )
            ) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/order_detail", tmpUri, null);

            } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/enter_maintab", path))) {
                // All five tab rules build the same /maintab route and differ only in the tab
                // parameter.
                HashMap params = new HashMap();
                params.put("tab", "HOME");
                targetChain = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), params);
            } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/main_category", path))) {
                HashMap params = new HashMap();
                params.put("tab", "SEARCH");
                targetChain = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), params);
            } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/wishlist", path))) {
                HashMap params = new HashMap();
                params.put("tab", "WISHLIST");
                targetChain = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), params);
            } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/main_cart", path))) {
                HashMap params = new HashMap();
                params.put("tab", "CART");
                targetChain = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), params);
            } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/myacount", path))) {
                HashMap params = new HashMap();
                params.put("tab", "ACCOUNT");
                targetChain = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), params);
            } else if (NavExtraUtils.matchesRegex("/pdp", path)
                    || NavExtraUtils.matchesRegex("/d", path)
                    || NavExtraUtils.matchesRegex("/p", path)
                    || NavExtraUtils.checkPdpRouter(uri, path)
            ) {
                targetChain = NavExtraUtils.buildNativeChain("pdp", uri.toString(), null);
                // A URI containing this fixed substring anywhere, even in the query, opens as H5
                // instead of the native pdp page.
                if (uri.toString().contains("klarna")) {
                    targetChain = NavExtraUtils.buildH5Chain(uri.toString());
                }
            } else if (NavExtraUtils.matchesRegex("/settings", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/settings", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/searchdoor", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/searchdoor", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/searchresult", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/searchresult", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/msg", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/msg", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/i", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/chat_page", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/select_delivery_address", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/select_delivery_address", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/select_address", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/select_address", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/create_address", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/create_address", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/preference_setting", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/preference_setting", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/member/email-link-to-verify", path)
                    || NavExtraUtils.matchesRegex("/user/api/registerByEmailConfirm", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/member/email-link-to-verify", tmpUri, null);
            } else if (NavExtraUtils.matchesRegex("/member/email-otp-verify", path)) {
                String tmpUri = uri.toString();
                targetChain = NavExtraUtils.buildNativeChain("/login_verify_email", tmpUri, null);
            } else if (TextUtils.equals(headerName, "www.store-a.example")
                    && NavExtraUtils.matchesRegex("/omlp-landing", path)) {

                // Both item_id and sku_id must be present; the experiment value is used only if it
                // names both, then it is decoded as UTF-8 and its placeholders are filled, e.g. a
                // template "...?i={item_id}&s={sku_id}" with item_id=12, sku_id=34 gives
                // "...?i=12&s=34". A decode failure is swallowed and the earlier target stays.
                if (!TextUtils.isEmpty(uri.getQueryParameter("item_id"))
                        && !TextUtils.isEmpty(uri.getQueryParameter("sku_id"))) {
                    String item_id = uri.getQueryParameter("item_id");
                    String sku_id = uri.getQueryParameter("sku_id");
                    String abValue = AbTestHelper.getAbValue("usergrowth", "omlp_experiment_v1", "16818085007072",
                            "omlp_link", "");
                    if (!TextUtils.isEmpty(abValue) && abValue.contains("item_id") && abValue.contains("sku_id")) {
                        try {
                            String tmpUri = URLDecoder.decode(abValue, "UTF-8");
                            tmpUri = tmpUri.replace("{item_id}", item_id).replace("{sku_id}", sku_id);
                            targetChain = NavExtraUtils.buildH5Chain(tmpUri);
                        } catch (Throwable th) {
                        }
                    }
                }
            }

            // A new builder is made here, so on this path the final text holds the request URI,
            // then the target URI, or "" when the target is null.
            builder = new StringBuilder();
            builder.append("---uri:");
            builder.append(uri);
            builder.append("\n---targetChain:");
            if (targetChain != null) {
                searchResultIdTokenUrl = targetChain.getUri();
            }
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("AriseRouterFactory", builder.append(searchResultIdTokenUrl).toString());
        // Null here means no rule matched; the callers decide what to do then.
        return targetChain;
    }



    /**
     * Both arguments must be non-null because trim() is called on them; values that are empty
     * after trimming are ignored, and a repeated src overwrites its earlier destination.
     */
    static void putRedirect(String src, String dst) {
        src = src.trim();
        dst = dst.trim();
        if (TextUtils.isEmpty(src)
                || TextUtils.isEmpty(dst)) {

            return;
        }

        RouterChainFactory.redirectMap.put(src, dst);
    }

    /**
     * Drops every entry, so afterwards resolveChain never takes the redirect branch until
     * putRedirect is called again.
     */
    static void clearRedirects() {
        RouterChainFactory.redirectMap.clear();
    }

    /**
     * Returns null for null input; otherwise keeps only non-empty keys with String values, e.g.
     * {"a":"1","b":2} becomes {a=1}, since numbers and other types are dropped.
     */
    private static HashMap toStringMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        HashMap params = new HashMap();

        for (String key : jsonObject.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        return params;
    }
}
