/*
 * Wires the global navigation configuration and supplies the handlers it uses. setup enables
 * logging and navigation, then registers country domains, a not-found handler, an intent resolver,
 * an exception observer and a failure monitor. It adds the URI interceptors and target
 * interceptors in a fixed order, then sets the H5/Weex intent observer, the current country and
 * the short-link processor, and finally a remote config listener. The nested classes are these
 * handlers: one adds a missing scheme, one swaps in resolved or converted chains, one builds H5 or
 * Weex intents, and the rest report failures, show errors or build fallback intents.
 */
package com.zalnotra.nav.extra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnotra.android.compat.shortlink.ShortLinkNavHandler;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.monitor.NavMonitor;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.Configuration;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.H5OrWeexObserver;
import com.zalnotra.nav.NaviExceptionObserver;
import com.zalnotra.nav.NavInterceptor;
import com.zalnotra.nav.NotFoundHandler;
import com.zalnotra.nav.UriIntentResolver;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class NavConfigurator {
    /**
     * init
     */
    public static void setup(String currentCountry, ShortLinkNavHandler shortLinkNavHandler) {
        // The map returned here is extended with four more country code to shop domain entries
        // before it is passed to addCountryDomains.
        HashMap<String, String> map = android.taobao.windvane.jsbridge.k_2.c("th", "shop-th.example", "id", "shop-id.example");
        map.put("vn", "shop-vn.example");
        map.put("ph", "shop-ph.example");
        map.put("sg", "shop-sg.example");
        map.put("my", "shop-my.example");

        // All settings below go to the global configuration object from Dragon, which
        // FallbackChainInterceptor also reads back.
        Configuration configuration = Dragon.getGlobalConfiguration();
        configuration.enableLog();
        configuration.enable();

        configuration.addCountryDomains(map);
        configuration.setNotFoundHandler(new NullIntentObserver());
        configuration.setUriIntentResolver(new NotFoundIntentBuilder());
        configuration.setNaviExceptionObserver(new ExceptionToastObserver());
        configuration.setMonitor(new NavFailMonitor());

        // URI interceptors are registered in this order. SchemeFixInterceptor comes after the
        // tracking, ad and rewrite steps, and MissionInterceptor is registered later still, after
        // the target interceptors.
        configuration.addInterceptor(new NextPageTrackingInterceptor());
        configuration.addInterceptor(new LpParamInterceptor());
        configuration.addInterceptor(new ShareAnalyticsInterceptor());
        configuration.addInterceptor(new AdUrlInterceptor());
        configuration.addInterceptor(new AbTestRewriteInterceptor());
        configuration.addInterceptor(new DeepLinkTrackInterceptor());
        configuration.addInterceptor(new SchemeFixInterceptor());

        configuration.setH5OrWeexObserver(new H5WeexIntentObserver());

        // Target interceptors use a separate registration call from addInterceptor; the fallback
        // resolver is registered first, then the dynamic feature and homepage interceptors.
        configuration.addTargetInterceptor(new FallbackChainInterceptor());

        configuration.addTargetInterceptor(new DynamicFeatureInterceptor());

        configuration.addTargetInterceptor(new HomepageInterceptor());

        configuration.addInterceptor(new MissionInterceptor());

        configuration.setCountry(currentCountry);

        configuration.setShortLinkProcessor(shortLinkNavHandler);

        // Any failure while registering the listener for the two remote config groups is caught,
        // leaving the rest of the setup in place.
        try {
            String[] groups = new String[]{"android_url_redirect","NavExtraCpx"};
            OrangeConfig.getInstance().registerListener(groups, new OrangeUrlRedirectListener());
        } catch (Throwable ignore) {
        }
    }

    /**
     * Forwards a navigation failure map to the app monitor under navigation/navfail after setting
     * the current traffic tag as trafficid.
     */
    private static final class NavFailMonitor implements NavMonitor {
        @Override
        public final void track(HashMap paramMap) {
            ReportParams params = new ReportParams();
            params.map = paramMap;
            params.set("trafficid", TrafficTracker.getInstance().getTrafficTag());
            ReportSinks.getAppMonitorReporter().report(params, "navigation", "navfail");
        }
    }

    /**
     * Only while the global configuration is enabled, it tries RouterChainFactory first and
     * DeepLinkConverter second; when both return null the incoming chain passes through unchanged.
     */
    private static final class FallbackChainInterceptor implements NavInterceptor {
        @Override
        public final Chain intercept(Chain chain) {
            Configuration configuration = Dragon.getGlobalConfiguration();
            if (configuration.isEnabled()) {
                Chain tempChain = RouterChainFactory.resolveChain(chain);
                if (tempChain == null) {
                    tempChain = DeepLinkConverter.convertDeepLink(chain);
                }
                if (tempChain != null) {
                    chain = tempChain;
                }
            }

            return chain;
        }
    }

    private static final class H5WeexIntentObserver implements H5OrWeexObserver {

        /**
         * Builds the intent for a web target. It records the cold boot flag, may timestamp and tag
         * the URI for monitoring, and decides whether to leave the H5 path. It then builds either
         * an H5 intent or a Weex internal navigation intent, notifies the pre-hot callback with
         * the final URL and clears the cold boot flag.
         */
        @Override
        public final Intent createH5OrWeexIntent(Context context, Uri uri, boolean h5, Bundle bundle) {

            // Without a bundle the flag keeps its previous value; either way it is reset to false
            // just before returning.
            if (bundle != null) {
                boolean isExternal = bundle.getBoolean("extra_external", false);//设置冷热启动
                SSRManager.getInstance().setColdBootFlag(isExternal);
            }

            try {
                String configuration = OrangeConfig.getInstance().getConfig("laz_container_monitor_config", "laz_all_link_node_monitor", "false");

                // saveMonitorConfig runs before the switch check. If either of its numbers fails
                // to parse, the exception is caught below and the timestamp and event id steps are
                // skipped.
                saveMonitorConfig(context, configuration);

                // With monitoring on, a URI without laz_event_id gets one from generateTraceId,
                // and an existing id is kept.
                if (uri != null && "true".equals(configuration)) {
                    //采集跳转开始时间点
                    RouterTimeManager.getInstance().markTimestamp();

                    if (TextUtils.isEmpty(uri.getQueryParameter("laz_event_id"))) {
                        String traceId = RouterTimeManager.generateTraceId();
                        uri = uri.buildUpon().appendQueryParameter("laz_event_id", traceId).build();
                    }
                }
            } catch (Exception ignore) {
            }
            Intent intent;
            int scheme = RouterChainFactory.NO_MATCH;
            boolean isMatch = false;
            try {
                HashMap<String, String> p = new HashMap<>();
                // This branch runs only when lazpha_download is absent or false, the lazpha
                // isSwitch config is "true" (its default), and a_2.h returns true for the uri.
                // Then, if a_2.g returns false or the uri has a wh_pid, AbTestHelper sets isMatch.
                // Otherwise a not_match_url_no_pid event carrying the url is sent. Any exception
                // leaves isMatch false.
                if(!uri.getBooleanQueryParameter("lazpha_download", false)
                        && "true".equals(OrangeConfig.getInstance().getConfig("lazpha", "isSwitch", "true"))
                        && com.ali.ha.fulltrace.logger.a_2.h(uri)){
                    if(!com.ali.ha.fulltrace.logger.a_2.g()|| !TextUtils.isEmpty(uri.getQueryParameter("wh_pid"))){
                        isMatch = AbTestHelper.resolvePhaMismatch(uri.toString());
                    }else{
                        p.put("url", uri.toString());
                        Map<String, String> args = new UTOriginalCustomHitBuilder("pha_page", 19999, "not_match_url_no_pid", null, null, p).build();
                        UTAnalytics.getInstance().getDefaultTracker().send(args);
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
            // A true result overrides the caller's h5 argument and sends the URI to the Weex
            // branch.
            if(isMatch){
                h5 = false;
            }
            // uri is replaced by the prefetch helper's result, and the pre-hot callback below
            // receives that replaced URI.
            if (h5) {
                Map<String, String> args = new UTOriginalCustomHitBuilder("pha_page", 19999, "pha_not_open", null, null, new HashMap<>()).build();
                UTAnalytics.getInstance().getDefaultTracker().send(args);

                uri = PrefetchHelper.getInstance().replaceUri(uri);
                intent = NavExtraUtils.buildH5Intent(uri.toString(), false);
            } else {
                String host = uri.getHost();
                intent = new Intent();
                UriBuilder builder = null;

                boolean isWeex = uri.getBooleanQueryParameter("wh_weex", false);
                String weexTplParam = uri.getQueryParameter("_wx_tpl");
                if (isWeex || !TextUtils.isEmpty(weexTplParam)) {
                    intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
                    intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
                    int weexType = 1;
                    try {
                        UriBuilder weexBuilder = UriBuilder.create();
                        weexBuilder.setScheme("http");
                        weexBuilder.setAuthority("weex.m.market.example");
                        weexBuilder.setPath(NavExtraUtils.getH5OrWeexPath(weexType));
                        weexBuilder.appendQueryParam("__original_url__", IntentUtils.urlEncode(uri.toString()));
                        builder = weexBuilder;
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                // If encoding failed, builder stays null, so the intent keeps its action and
                // category but has no data.
                if (builder != null) {
                    intent.setData(builder.build());
                }
            }
            String url = uri.toString();

            //通知预热回调当前的url
            RouterCallbackManager.PreHotCallBack preHotCallBack = RouterCallbackManager.getInstance().getPreHotCallBack();
            // The URL passed on reflects any laz_event_id appended and any prefetch replacement
            // above.
            if(preHotCallBack != null && !TextUtils.isEmpty(url)){
                preHotCallBack.onPreHot(url);
            }

            //设置完 冷启动的跳转后，更新为热启动跳转
            SSRManager.getInstance().setColdBootFlag(false);
            return intent;
        }

        /**
         * Stores the monitor switch and both numeric settings, each defaulting to 100, in the
         * laz_container_monitor_config preferences. Boolean.valueOf gives true only for "true" in
         * any case, and apply writes asynchronously.
         */
        private static void saveMonitorConfig(Context context, String megainte) {
            int monitorNodeMod = Integer.parseInt(OrangeConfig.getInstance().getConfig("laz_container_monitor_config", "laz_all_link_node_mod", "100"));
            int monitorNodeModReminder = Integer.parseInt(OrangeConfig.getInstance().getConfig("laz_container_monitor_config", "laz_all_link_node_mod_reminder", "100"));

            SharedPreferences sp = context.getSharedPreferences("laz_container_monitor_config", Context.MODE_PRIVATE);

            sp.edit()
                    .putBoolean("laz_all_link_node_monitor", Boolean.valueOf(megainte))
                    .putInt("laz_all_link_node_mod", monitorNodeMod)
                    .putInt("laz_all_link_node_mod_reminder", monitorNodeModReminder)
                    .apply();

        }
    }

    /**
     * Adds a scheme only to URIs that have a host but no scheme. For example,
     * //m.shop.example/p?wh_pid=1 becomes https:, while //m.shop.example/p becomes http:. All
     * other chains pass through unchanged.
     */
    private static final class SchemeFixInterceptor implements NavInterceptor {

        @Override
        public final Chain intercept(Chain chain) {
            Uri chainUri = chain.getUri();
            String scheme = chainUri.getScheme();
            String host = chainUri.getHost();
            if (!TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                return chain;
            }
            String pid = chainUri.getQueryParameter("wh_pid");
            boolean isPid = !TextUtils.isEmpty(pid);
            String url = (isPid ? "https" : "http") + ":" + chainUri.toString();

            chainUri = Uri.parse(url);
            return new Chain(chainUri);
        }
    }

    /**
     * Shows the throwable's message as a long toast when a context is given; otherwise it does
     * nothing.
     */
    private static final class ExceptionToastObserver implements NaviExceptionObserver {
        @Override
        public final void onNavigationError(Context context, Throwable throwable) {
            if (context != null) {
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private static final class NotFoundIntentBuilder extends UriIntentResolver {

        @Override
        public final Intent createIntent(String url) {
            UriBuilder ub = UriBuilder.create();
            ub.setScheme("http");
            ub.setAuthority("h5.m.shop.example");
            ub.setPath("/_not_http_found_");
            try {
                ub.appendQueryParam("__original_url__", IntentUtils.urlEncode(url));
            } catch (UnsupportedEncodingException e) {
            }

            Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
            intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
            intent.setData(ub.build());
            return intent;
        }
    }

    /**
     * Returns null for every context and URI.
     */
    private static final class NullIntentObserver implements NotFoundHandler {
        @Override
        public final Intent createNotFoundIntent(Context context, Uri uri) {
            return null;
        }
    }

}
