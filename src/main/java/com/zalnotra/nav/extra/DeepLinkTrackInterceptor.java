/*
 * Sends one custom analytics event for each qualifying deep link and always hands back the
 * incoming chain, so it only observes navigation. It first passes every chain to reportRouterInfo.
 * zaldelio links are reported with fields read from their query and authority. http and https
 * links, except those to one internal host, are reported as outer links with fixed defaults, and
 * anything else is skipped. Both reporting paths share buildTrackParams for attribution fields and
 * sendDeepLinkEvent for the hit, and any throwable is caught so the chain is still returned.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public final class DeepLinkTrackInterceptor implements NavInterceptor {
    private NExpRouterInfoReporter preprocessor = new NExpRouterInfoReporter();

    /**
     * Collects twelve attribution fields from the query and always puts every key, mapping an
     * absent or empty value to "", so the event carries the same key set whatever the link
     * contains.
     */
    private static HashMap<String, String> buildTrackParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        String campaign = uri.getQueryParameter("campaign");
        String adgroup = uri.getQueryParameter("adgroup");
        String creative = uri.getQueryParameter("creative");
        String deepLink = uri.getQueryParameter("deep_link");
        String adjust_t = uri.getQueryParameter("adjust_t");
        String adjust_campaign = uri.getQueryParameter("adjust_campaign");
        String adjust_adgroup = uri.getQueryParameter("adjust_adgroup");
        String adjust_creative = uri.getQueryParameter("adjust_creative");
        String url_key = uri.getQueryParameter("url_key");
        String extra = uri.getQueryParameter("extra");
        params.put("campaign", TextUtils.isEmpty(campaign) ? "" : campaign);
        params.put("adgroup", TextUtils.isEmpty(adgroup) ? "" : adgroup);
        params.put("creative", TextUtils.isEmpty(creative) ? "" : creative);
        params.put("deep_link", TextUtils.isEmpty(deepLink) ? "" : deepLink);
        params.put("adjust_t", TextUtils.isEmpty(adjust_t) ? "" : adjust_t);
        params.put("adjust_campaign", TextUtils.isEmpty(adjust_campaign) ? "" : adjust_campaign);
        params.put("adjust_adgroup", TextUtils.isEmpty(adjust_adgroup) ? "" : adjust_adgroup);
        params.put("adjust_creative", TextUtils.isEmpty(adjust_creative) ? "" : adjust_creative);
        params.put("url_key", TextUtils.isEmpty(url_key) ? "" : url_key);
        params.put("extra", TextUtils.isEmpty(extra) ? "" : extra);
        String laz_share_info = null;
        try {
            laz_share_info = uri.getQueryParameter("laz_share_info");
            if (TextUtils.isEmpty(laz_share_info)) {
                String tmp = uri.getQueryParameter("uri");
                if (TextUtils.isEmpty(tmp)) {
                    tmp = uri.getQueryParameter("url");
                }
                if (!TextUtils.isEmpty(tmp)) {
                    laz_share_info = Uri.parse(tmp).getQueryParameter("laz_share_info");
                }
            }
        } catch (Exception ignore) {
        }
        params.put("laz_share_info", TextUtils.isEmpty(laz_share_info) ? "" : laz_share_info);

        String adjust_network = uri.getQueryParameter("adjust_network");
        params.put("adjust_network", TextUtils.isEmpty(adjust_network) ? "" : adjust_network);
        return params;
    }

    /**
     * Builds a LazDeepLink hit on the LazAppRouter page with a fixed platform and duration, the
     * given link fields and the current time, then sends it through the default tracker.
     */
    private static void sendDeepLinkEvent(String raw_link, String source, String auto, String deferred,
                                          String expire, String venture, HashMap params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("LazDeepLink");
        builder.setEventPage("LazAppRouter");
        builder.setDurationOnEvent(1L);
        builder.setProperty("platform", "Android");
        builder.setProperty("source", source);
        builder.setProperty("auto", auto);
        builder.setProperty("deferred", deferred);
        builder.setProperty("expire", expire);
        builder.setProperty("venture", venture);
        builder.setProperty("raw_link", raw_link);
        builder.setProperty("event_time", String.valueOf(System.currentTimeMillis()));
        // The attribution map is added last; none of its keys share a name with the properties set
        // above.
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public final Chain intercept(Chain chain) {
        try {
            HashMap params;
            // The field is set at construction, so the router info report runs for each chain
            // before any scheme filtering.
            if (this.preprocessor != null) {
                NExpRouterInfoReporter.reportRouterInfo(chain);
            }

            Uri uri = chain.getUri();
            String scheme = uri.getScheme();
            // The zaldelio scheme match ignores case. Such links are reported with their own
            // dsource, dauto and deferred values and then skip the http handling below.
            if ("zaldelio".equalsIgnoreCase(scheme) == true) {
                String raw_link = uri.toString();
                String source = uri.getQueryParameter("dsource");
                String auto = uri.getQueryParameter("dauto");
                String deferred = uri.getQueryParameter("deferred");
                String expire = uri.getQueryParameter("dexpire");
                String venture = uri.getAuthority();
                if (TextUtils.isEmpty(source)) {
                    source = "unknown";
                }

                if (TextUtils.isEmpty(auto)) {
                    auto = "0";
                }

                if (TextUtils.isEmpty(deferred)) {
                    deferred = "0";
                }

                // expire becomes 1 when dexpire is digits at or before the current epoch
                // milliseconds, 0 when later, and -1 when absent or not all digits, such as 12a. A
                // digit string too long for a long, such as twenty nines, makes parseLong throw
                // and also gives 1.
                if (!TextUtils.isEmpty(expire) && TextUtils.isDigitsOnly(expire) == true) {
                    try {
                        long exptime = Long.parseLong(expire);
                        if (exptime <= System.currentTimeMillis()) {
                            expire = "1";
                        } else {
                            expire = "0";
                        }
                    } catch (Exception e) {
                        expire = "1";
                    }
                } else {
                    expire = "-1";
                }

                if (TextUtils.isEmpty(venture)) {
                    venture = "unknown";
                }

                params = buildTrackParams(uri);
                sendDeepLinkEvent(raw_link, source, auto, deferred, expire, venture, params);
                return chain;
            } else if ("http".equalsIgnoreCase(scheme) != true && "https".equalsIgnoreCase(scheme) != true) {
                return chain;
            }

            String host = uri.getHost();
            // http and https links to this host are not reported; the host match ignores case.
            if ("native.m.market.example".equalsIgnoreCase(host) == true) {
                return chain;
            }

            params = buildTrackParams(uri);
            // Other web links are reported as outer with auto 0, deferred 0, expire -1 and venture
            // unknown.
            sendDeepLinkEvent(uri.toString(), "outer", "0", "0", "-1", "unknown", params);
        } catch (Throwable throwable) {
            throwable.getLocalizedMessage();
        }

        return chain;
    }
}
