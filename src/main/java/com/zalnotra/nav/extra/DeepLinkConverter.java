/*
 * Rewrites an incoming navigation chain's URI into a new chain aimed at a native page, a weex page
 * or an H5 page. convertDeepLink first normalizes the URI: it moves the short https host to the
 * main host and switches zaldelio links on the main host to https. Links on native, h5 and weex
 * hosts are returned untouched. For every other link it seeds the result from routeMap by exact
 * URL, then walks one ordered if/else ladder of scheme and path tests, where the first matching
 * branch replaces that seed. The private predicates below read query parameters and path segments
 * for those branches, while isPhaUrl is a separate public check.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;
import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.adapter.OrganAccessor;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts incoming deep links into navigation chains.
 */
public final class DeepLinkConverter {
    // Exact URLs that are rewritten to a fixed H5 URL before the path rules run
    private static final HashMap routeMap = new HashMap<>(20);

    /**
     * Needs a chain whose URI is non-null, because host, scheme and path are read from it straight
     * away. Returns the same chain for native, h5 and weex hosts; otherwise it returns a newly
     * built chain, or null when neither routeMap nor any rule matched.
     */
    public static Chain convertDeepLink(Chain chain) {
        Bundle extras = chain.getExtra();
        Uri originUri = chain.getUri();
        // Host may be null (for example on an opaque URI); every host test below is either
        // TextUtils.equals or guarded by a null check, so a null host falls through to the last
        // else.
        String host = originUri.getHost();
        String scheme = originUri.getScheme();
        // Path is taken from the URI as it came in; neither rewrite below changes the path, so
        // every rule sees the same path whichever branch ran.
        String path = originUri.getPath();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DeepLinkCompatible",
                "deepLinkConvertion---start:" + originUri + "---path:" + path);
        Uri uri;
        // Rewrite the short web domain to the main one
        if (TextUtils.equals(scheme, "https") && TextUtils.equals(host, "x.shop.example")) {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setFromUri(originUri);
            uriBuilder.setAuthority("www.shop.example");
            uri = uriBuilder.build();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DeepLinkCompatible", "url1---:" + uri);
            host = "www.shop.example";
        } else if ((host != null && host.startsWith("native.m.")) || TextUtils.equals(host, "h5.m.mall.example")
                || TextUtils.equals(host, "weex.m.mall.example")) {
            // Links on these hosts (any of the app's native page hosts, as its callers name them)
            // are returned as they came in. They skip the route map, every path rule and the end log.
            return chain;
        } else {
            if (TextUtils.equals(scheme, "zaldelio") && TextUtils.equals(host, "www.shop.example")) {
                UriBuilder uriBuilder = UriBuilder.create();
                uriBuilder.setFromUri(originUri);
                uriBuilder.setScheme("https");
                uri = uriBuilder.build();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DeepLinkCompatible", "url2---:" + uri);
            } else {
                uri = originUri;
            }
        }

        // Seeded from routeMap below and then overwritten by whichever ladder branch matches; it
        // stays at the seed only for address links or when no branch matches.
        Chain c;

        // The lookup key is the normalized URI, so map keys must use the https scheme and main
        // host form; the short-host form of a URL never matches directly.
        String requestUrlStr = uri.toString();
        OrganAccessor organAccessor = AdapterHolder.getInstance().getOrganAccessor();

        HashMap params = routeMap;
        // Exact string match, query included, so the same page with an extra or reordered query
        // parameter misses the map and falls to the path rules.
        if (params.containsKey(requestUrlStr)) {
            String mapping = (String) params.get(requestUrlStr);
            c = NavExtraUtils.buildH5Chain(mapping);
        } else {
            c = null;
        }

        // Set only by the order, order-list and wishlist branches that build weex chains; every
        // other branch leaves it null.
        String targetUrl = null;

        // A path-only test run ahead of every scheme-based rule, so a blocked path is sent to the
        // native page whatever its scheme.
        if (NavExtraUtils.shouldBlockOmlpJump(path)) {
            HashMap<String, String> params2 = android.taobao.windvane.jsbridge.k_2.b("mini_pdp_type", "minipdpthree");
            c = NavExtraUtils.buildNativeChain("/zaldelio_omlp", uri.toString(), params2);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex("/live/home", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("live/home", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex(".*/LandingPage/liveroom", path)
                || NavExtraUtils.matchesRegex("/live/room", path)
                || NavExtraUtils.matchesRegex(".*/LandingPage/liveroom/", path)
                || NavExtraUtils.matchesRegex(".*/arise-ug/liveroom-landing", path)
                || NavExtraUtils.matchesRegex(".*/arise-ug/liveroom-landing/", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("live/room", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex(".*/liveChannel/homepage.*", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("liveChannel/homepage", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex("/createLiveRoom", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("/live/create", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex("/anchorLiveRoom", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("/live/anchor", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex(".*/LandingPage/shortvideo", path)
                || NavExtraUtils.matchesRegex(".*/LandingPage/shortvideo/", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("shortvideo", uri.toString(), null);
        } else if (((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex(".*/digitalgoods/homepage", path)
                || NavExtraUtils.matchesRegex(".*/digitalgoods/homepage/", path)))
                || (!TextUtils.isEmpty(uri.getQueryParameter("dgtopup"))
                && uri.getQueryParameter("dgtopup").equals("1"))) {
            c = NavExtraUtils.buildNativeChainWithParams("digital_goods", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex(".*/wallet/paymentcode", path)
                || NavExtraUtils.matchesRegex(".*/wallet/paymentcode/", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("wallet/paymentcode", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex("/shop/.*", path)) {
            // Records the current time before the shop chain is built; no other branch does this.
            RouterTimeManager.getInstance().setRouter(System.currentTimeMillis());
            c = NavExtraUtils.buildNativeChain("shop", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex("/searchinshop(/.*)?", path)
                || NavExtraUtils.matchesRegex("/store/.+", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("shop_searchresult", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex(".*/LandingPage/feed", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("landingPage", uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/searchbox/", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("searchbox", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/imagesearch", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("imagesearch", uri.toString(), null);
        } else if (NavExtraUtils.matchesRegex("/member/email-otp-verify", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("/login_verify_email", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/game/takePhoto", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("game/takePhoto", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/game/fitting_room", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("game/fitting_room", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/imagesearch/marketing", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("imagesearch/marketing", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/game/ar_makeup", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("game/ar_makeup", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex(".*/search-mus-pages/.*", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("/app/asr-pages/", uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/recommendation", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("recommendation", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/inbox", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("msg_category", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/address/create/.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/new_address", path))
                || (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/address.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/address", path))) {
            // Address links keep the route map result
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*", path) && isInfoOrderLink(uri))
                || (NavExtraUtils.isAppScheme(uri)
                && NavExtraUtils.matchesRegex("/order", path)
                && !TextUtils.isEmpty(uri.getQueryParameter("email"))
                && !TextUtils.isEmpty(uri.getQueryParameter("id")))) {
            String detailUrl = AdExposureAnalytics.buildUrl("my-m")
                    + "/order/order-detail?wh_weex=true&__rewrite__=1&orderNr=";
            // The order number parameter is preferred and id is the fallback: id=77&ordernumber=88
            // passes 88, id=77 alone passes 77. The chosen value goes to a_2.a together with
            // detailUrl, which ends in orderNr=.
            String orderNumber = uri.getQueryParameter("ordernumber");
            targetUrl = android.taobao.windvane.embed.a_2.a(detailUrl,
                    TextUtils.isEmpty(orderNumber) ? uri.getQueryParameter("id") : orderNumber);
            c = NavExtraUtils.buildAppWeexChain(targetUrl);
        } else if ((NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/orders", path))
                || (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/order/.*", path))) {
            // Same order management target that the /o branch further down builds when id or email
            // is missing.
            targetUrl = AdExposureAnalytics.buildUrl("my-m") + "/order/order-management?wh_weex=true&__rewrite__=1";
            c = NavExtraUtils.buildAppWeexChain(targetUrl);
        } else if (NavExtraUtils.matchesRegex("/newcheckout", path) && isHttpCheckoutEnabled()) {
            // Repeats the path test so that only http links are reported; app-scheme checkout
            // links go straight to building the chain.
            if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/newcheckout", path)) {
                NavMonitor2.reportRouter(uri.toString(), path);
            }
            c = NavExtraUtils.buildNativeChainWithParams("shipping_tool", uri.toString(), null);
            // The path, scheme and full URL are placed in the map that feeds the custom hit built
            // below with event id 19999.
            HashMap<String, String> hm = android.taobao.windvane.jsbridge.k_2.b("path", path);
            hm.put("scheme", uri.getScheme());
            hm.put("url", uri.toString());
            com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("checkout", 19999, "checkout_nav_extra",
                    null, null, hm).build());
        } else if (NavExtraUtils.matchesRegex("/minicheckout", path)) {
            // The flag is put into the bundle read from the incoming chain, not into the chain
            // built on the next line.
            extras.putBoolean("mini_checkout_tag", true);
            c = NavExtraUtils.buildNativeChainWithParams("shipping_tool", uri.toString(), null);
        } else if ((NavExtraUtils.matchesRegex(".*/cart($|\\?)", path) || NavExtraUtils.matchesRegex("/cart/", path))
                && NavExtraUtils.isHttpScheme(uri)
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/cart", path))) {
            if (URLUtil.isHttpsUrl(targetUrl) || URLUtil.isHttpUrl(targetUrl)) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("__rewrite__", "1");
                targetUrl = NavExtraUtils.appendQueryParams(targetUrl, hm);
                c = NavExtraUtils.buildH5Chain(targetUrl);
            } else {
                c = NavExtraUtils.buildNativeChain("shopping_cart", uri.toString(), null);
            }
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/password/forgot.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/forgot_pass", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("forgotpassword", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*account/changepass.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/change_pass", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("changepassword", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/account/create.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/signup", path))) {
            // Signup and login share one native page; only the tab value passed to k_2.b differs
            // between this branch and the next.
            HashMap<String, String> params3 = android.taobao.windvane.jsbridge.k_2.b("tab", "signup");
            c = NavExtraUtils.buildNativeChainWithParams("signin_signup", uri.toString(), params3);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*account/login.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/login", path))) {
            HashMap<String, String> params3 = android.taobao.windvane.jsbridge.k_2.b("tab", "signin");
            c = NavExtraUtils.buildNativeChainWithParams("signin_signup", uri.toString(), params3);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*/videoPlay*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/videoPlay", path))) {
            HashMap<String, String> params3 = new HashMap<>();
            c = NavExtraUtils.buildNativeChainWithParams("/videoPlay", uri.toString(), params3);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*/explora*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/explora", path))
                || (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/trade/explore-detail", path))) {
            HashMap<String, String> params3 = new HashMap<>();
            // The detailExplore=1 parameter is added only for /trade/explore-detail links; the
            // other explora forms pass an empty map.
            if (NavExtraUtils.matchesRegex("/trade/explore-detail", path)) {
                params3.put("detailExplore", "1");
            }
            c = NavExtraUtils.buildNativeChainWithParams("/explora", uri.toString(), params3);
        } else if (NavExtraUtils.isHttpScheme(uri) && (NavExtraUtils.matchesRegex("/order/progress-tracking", path)
                || NavExtraUtils.matchesRegex("/my/order/progress-tracking", path))) {
            String navTarget;
            // Any showTab parameter, whatever its value, selects the logistics page; without it
            // the delivery detail page opens.
            if (uri.getQueryParameter("showTab") != null) {
                navTarget = "logistics";
            } else {
                navTarget = "delivery_detail";
            }
            c = NavExtraUtils.buildNativeChainWithParams(navTarget, uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer/wishlist.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/wishlist", path))) {
            // Same wishlist target as the short /w app link further down.
            targetUrl = AdExposureAnalytics.buildUrl("cart-m") + "/wishlist?wh_weex=true&__rewrite__=1";
            c = NavExtraUtils.buildAppWeexChain(targetUrl);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.endsWithSuffix("/wishlist", path)) {
            HashMap<String, String> maintabParams = android.taobao.windvane.jsbridge.k_2.b("tab", "WISHLIST");
            c = NavExtraUtils.buildNativeChain("/maintab", uri.toString(), maintabParams);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/ask", path) && hasSkuParam(uri)) {
            c = buildMainTabChain(uri, "HOME");
        } else if (NavExtraUtils.isHttpScheme(uri)
                && (NavExtraUtils.endsWithSuffix("/reviews/write-review", path)
                || NavExtraUtils.endsWithSuffix("/reviews/write-review-test", path)
                || NavExtraUtils.endsWithSuffix("/edit-review", path)
                || NavExtraUtils.endsWithSuffix("/test-create-review", path))) {
            // Unlike most branches, the URL's own query parameters are passed as the chain's
            // params.
            HashMap reviewParams = IntentUtils.parseQueryParams(uri.toString());
            c = NavExtraUtils.buildNativeChain("write_review", uri.toString(), reviewParams);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/review", path)
                && hasSkuAndRating(uri)) {
            c = buildMainTabChain(uri, "HOME");
        } else if ((NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/search", path))
                || (NavExtraUtils.isHttpScheme(uri)
                && NavExtraUtils.matchesRegex("/catalog/", path)
                && hasNonEmptyQParam(uri))) {
            c = NavExtraUtils.buildNativeChainWithParams("searchresult", uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("\\/*", path)
                || (NavExtraUtils.isAppScheme(uri)
                && (NavExtraUtils.matchesRegex("(/landing_page.*)|", path) || NavExtraUtils.matchesRegex("/home", path)))) {
            c = buildMainTabChain(uri, "HOME");
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex("/store_street", path)) {
            c = buildMainTabChain(uri, "SHOPSTREET");
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri)) && NavExtraUtils.matchesRegex("/feed_campaign", path)
                || ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri)) && NavExtraUtils.matchesRegex(".*/LandingPage/theme", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("feedCampaignPage", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/b/.*", path)
                && hasSingleSegmentPath(uri))
                || (NavExtraUtils.isAppScheme(uri)
                && NavExtraUtils.matchesRegex("/page", path)
                && hasUrlKeyParam(uri))
                || (NavExtraUtils.isHttpScheme(uri)
                && NavExtraUtils.matchesRegex("/catalog/", path)
                && hasQParam(uri))
                || (NavExtraUtils.isAppScheme(uri)
                && NavExtraUtils.matchesRegex("/s/.*", path)
                && hasSingleIdSegment(uri))
                || ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && (NavExtraUtils.matchesRegex("/keyword/", path)
                || NavExtraUtils.matchesRegex("/c/.+", path)
                || NavExtraUtils.matchesRegex("/poolid/.+", path)
                || NavExtraUtils.matchesRegex("/brand/.+", path)))) {
            c = NavExtraUtils.buildNativeChainWithParams("searchresult", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/chc", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("changecountry", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/chp", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("changepassword", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/fp", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("forgotpassword", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/help.*", path)) {
            c = NavExtraUtils.buildNativeChain("help_center", uri.toString(), null);
        } else if ((NavExtraUtils.isAppScheme(uri) || NavExtraUtils.isHttpScheme(uri))
                && NavExtraUtils.matchesRegex("/chat_page", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("chat_page", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/i", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("msg_category", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/o", path)
                && isMissingIdOrEmail(uri)) {
            String deepLink = AdExposureAnalytics.buildUrl("my-m") + "/order/order-management?wh_weex=true&__rewrite__=1";
            c = NavExtraUtils.buildAppWeexChain(deepLink);
        } else if (NavExtraUtils.isAppScheme(uri)
                && NavExtraUtils.matchesRegex("/o", path)
                && !TextUtils.isEmpty(uri.getQueryParameter("email"))
                && !TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            String deepLink = AdExposureAnalytics.buildUrl("my-m")
                    + "/order/order-detail?wh_weex=true&__rewrite__=1&orderNr=";
            String orderNumber = uri.getQueryParameter("ordernumber");
            deepLink = android.taobao.windvane.embed.a_2.a(deepLink,
                    TextUtils.isEmpty(orderNumber) ? uri.getQueryParameter("id") : orderNumber);
            c = NavExtraUtils.buildAppWeexChain(deepLink);
        } else if (NavExtraUtils.matchesRegex("/d", path)
                || NavExtraUtils.matchesRegex("/d/", path)
                || NavExtraUtils.matchesRegex("/pdp", path)
                || NavExtraUtils.matchesRegex("/p", path)
                || NavExtraUtils.matchesRegex("/mdetail", path) || NavExtraUtils.checkPdpRouter(uri, path)) {
            c = NavExtraUtils.buildNativeChain("pdp", uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*shopPromotionPage.*", path)
                || NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/shopPromotionPage", path)) {
            //Shop Promotion Page
            String navTarget;
            // Only the exact pageType value mini picks the mini page; a missing or other value
            // gives the full promotion page.
            if (TextUtils.equals("mini", uri.getQueryParameter("pageType"))) {
                navTarget = "miniShopPromotionPage";
            } else {
                navTarget = "shopPromotionPage";
            }
            c = NavExtraUtils.buildNativeChainWithParams(navTarget, uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*multisourcingDetailPage.*", path)
                || NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/multisourcingDetailPage", path)) {
            //Multisourcing Detail Page
            c = NavExtraUtils.buildNativeChainWithParams("multisourcingDetailPage", uri.toString(), null);
        } else if (NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*oosDetailPage.*", path)
                || NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/oosDetailPage", path)) {
            //Oos Detail Page
            c = NavExtraUtils.buildNativeChainWithParams("oosDetailPage", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/l", path)) {
            HashMap<String, String> params3 = android.taobao.windvane.jsbridge.k_2.b("tab", "signin");
            c = NavExtraUtils.buildNativeChainWithParams("signin_signup", uri.toString(), params3);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/r", path)) {
            HashMap<String, String> params3 = android.taobao.windvane.jsbridge.k_2.b("tab", "signup");
            c = NavExtraUtils.buildNativeChainWithParams("signin_signup", uri.toString(), params3);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/w", path)) {
            String deepLink = AdExposureAnalytics.buildUrl("cart-m") + "/wishlist?wh_weex=true&__rewrite__=1";
            c = NavExtraUtils.buildAppWeexChain(deepLink);
        } else if ((NavExtraUtils.isHttpScheme(uri) || NavExtraUtils.isAppScheme(uri))
                && NavExtraUtils.matchesRegex(".*/LandingPage/contentVideo", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("/contentVideo", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex(".*customer.*", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/settings", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("settings", uri.toString(), null);
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/layerpayment/web", path))
                || (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/layerpayment/web", path))) {
            c = NavExtraUtils.buildNativeChainWithParams("layerpayment/web", uri.toString(), null);
        } else if (organAccessor != null && organAccessor.isOrganAllowed()) {
            if (organAccessor.isPassToSearch(uri)) {
                c = NavExtraUtils.buildNativeChainWithParams("searchresult", uri.toString(), null);
            } else {
                c = NavExtraUtils.buildH5Chain(uri.toString());
            }
        } else if ((NavExtraUtils.isHttpScheme(uri) && NavExtraUtils.matchesRegex("/.+", path))
                || (NavExtraUtils.isAppScheme(uri)
                && NavExtraUtils.matchesRegex("(/q/.*)|(/q)", path)
                && hasSingleSegmentOrParam(uri))) {
            c = NavExtraUtils.buildNativeChainWithParams("searchresult", uri.toString(), null);
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/q", path)
                && uri.getQueryParameter("p") != null) {
            c = buildMainTabChain(uri, "HOME");
        } else if (NavExtraUtils.isAppScheme(uri) && NavExtraUtils.matchesRegex("/.*", path)) {
            c = NavExtraUtils.buildNativeChainWithParams("searchresult", uri.toString(), null);
        }

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DeepLinkCompatible",
                com.ali.ha.fulltrace.a_2.a("deepLinkConvertion---end:")
                        .append(c == null ? "null" : c.getUri()).toString());

        // May be null; callers must handle a link that no map entry or rule accepted.
        return c;
    }

    // Opens the main tab page on the given tab
    private static Chain buildMainTabChain(Uri uri, String tab) {
        // Callers pass HOME or SHOPSTREET; the tab is the only param added to the main tab chain.
        HashMap<String, String> params3 = new HashMap<>();
        params3.put("tab", tab);
        return NavExtraUtils.buildNativeChainWithParams("maintab", uri.toString(), params3);
    }

    private static boolean hasSkuParam(Uri uri) {
        // Presence only: sku= with an empty value still counts.
        return uri.getQueryParameter("sku") != null;
    }
    private static boolean hasSingleSegmentPath(Uri uri) {
        // Accepts exactly two path segments with a non-empty second one, e.g. /b/shoes passes
        // while /b/shoes/red fails.
        return uri.getPathSegments().size() == 2
                && !TextUtils.isEmpty(uri.getPathSegments().get(1));
    }
    private static boolean hasSingleSegmentOrParam(Uri uri) {
        // Same two-segment test as hasSingleSegmentPath, or else a param query parameter of any
        // value, e.g. /q?param= passes.
        return (uri.getPathSegments().size() == 2
                && !TextUtils.isEmpty(uri.getPathSegments().get(1)))
                || uri.getQueryParameter("param") != null;
    }
    private static boolean hasQParam(Uri uri) {
        // Presence only, unlike hasNonEmptyQParam, which rejects an empty q.
        return uri.getQueryParameter("q") != null;
    }
    private static boolean hasSingleIdSegment(Uri uri) {
        // Same test as hasSingleSegmentPath, applied to /s links, e.g. /s/123 passes.
        return uri.getPathSegments().size() == 2
                && !TextUtils.isEmpty(uri.getPathSegments().get(1));
    }
    private static boolean hasUrlKeyParam(Uri uri) {
        return uri.getQueryParameter("url_key") != null;
    }
    private static boolean isHttpCheckoutEnabled() {
        // Falls back to "true" when the key is absent, so the checkout rule is on unless the
        // config holds some other value.
        String enabled = OrangeConfig.getInstance().getConfig("lazada_nav_configuration", "enableHttpCheckoutRouter", "true");
        return TextUtils.equals(enabled, "true");
    }
    /**
     * Returns true only when every gate passes in order: no download flag, the switch set to
     * exactly "true", a_2.h accepting the URI, not failing the wh_pid test, and a positive A/B
     * match. Any exception thrown along the way yields false.
     */
    public static boolean isPhaUrl(Uri uri){
        try{
            HashMap<String, String> hm = new HashMap<>();
            // Android reads false or 0 as false and any other value as true, e.g.
            // lazpha_download=1 returns false at once.
            boolean downloadHit = uri.getBooleanQueryParameter("lazpha_download", false);
            if(downloadHit) {
                return false;
            }

            String switchStatus = OrangeConfig.getInstance().getConfig("lazpha", "isSwitch", "true");
            if(!"true".equals(switchStatus)) {
                return false;
            }

            boolean isTrackedUrl = com.ali.ha.fulltrace.logger.a_2.h(uri);
            if(!isTrackedUrl){
                return false;
            }

            // A link rejected here is also reported with its URL as a custom hit before returning;
            // no other rejection sends anything.
            if(com.ali.ha.fulltrace.logger.a_2.g() && TextUtils.isEmpty(uri.getQueryParameter("wh_pid"))) {
                hm.put("url", uri.toString());
                Map<String, String> map = new UTOriginalCustomHitBuilder("pha_page", 19999, "not_match_url_no_pid", null, null, hm).build();
                UTAnalytics.getInstance().getDefaultTracker().send(map);
                return false;
            }
            boolean resolvedMatch = AbTestHelper.resolvePhaMatch(uri.toString(), false, false);
            if(!resolvedMatch){
                return false;
            }

            return true;

        }catch (Exception e){
            e.toString();
        }

        return false;
    }
    private static boolean isInfoOrderLink(Uri uri) {
        String authority = uri.getAuthority();
        String email = uri.getQueryParameter("email");
        String orderNumber = uri.getQueryParameter("ordernumber");
        // The authority is read only after both query values are known to be non-empty, e.g. an
        // info.mall host with email=a&ordernumber=9 passes, while one without ordernumber fails
        // before the authority is read.
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(orderNumber)
                && authority.contains("info.mall");
    }

    private static boolean isMissingIdOrEmail(Uri uri) {
        String id = uri.getQueryParameter("id");
        String email = uri.getQueryParameter("email");
        // A parameter that is absent and one that is present but empty both count as missing.
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(email);
    }

    private static boolean hasNonEmptyQParam(Uri uri) {
        // Unlike hasQParam, q= with an empty value fails here, so such catalog links skip the
        // earlier search branch.
        return !TextUtils.isEmpty(uri.getQueryParameter("q"));
    }

    private static boolean hasSkuAndRating(Uri uri) {
        String sku = uri.getQueryParameter("sku");
        String rating = uri.getQueryParameter("rating");

        // Presence only for both, e.g. /review?sku=1&rating= passes while /review?sku=1 does not.
        return sku != null && rating != null;
    }

}
