package com.zalnotra.android.provider.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.config.a_2;
import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.route.LazRouteProvider;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single-element enum, so INSTANCE is the only object and every public method is called through
 * it.
 */
public enum LazPaymentProvider {
    INSTANCE;

    /**
     * The native check methods match these routes with a "?" appended, so a route that has no
     * query string is not recognised as a native payment URL.
     */
    public static final String GEMINI_NATIVE_PAYMENT_URL = "shopapp://native.m.shopapp.example/mini-pop-payment";
    public static final String H5_HALF_LAYER_URL = "shopapp://native.m.shopapp.example/layerpayment/web";
    public static final String INDEPENDENT_NATIVE_PAYMENT_URL = "shopapp://native.m.shopapp.example/mini-payment";
    public static final String PAYMENT_QUERY_URL = "shopapp://native.m.shopapp.example/paymentquery";
    public static final String PAYMENT_RESULT_URL = "shopapp://native.m.shopapp.example/paymentresult";
    public static final String SECOND_NATIVE_PAYMENT_URL = "shopapp://native.m.shopapp.example/payment";
    /**
     * incrementAndGet runs before the value is used, so the first id handed out is 2001, then
     * 2002. Because the counter is atomic, concurrent rewrites get distinct ids.
     */
    private static final AtomicInteger prefetchIdCounter = new AtomicInteger(2000);

    // Opens the url through internal navigation; with a request code it is started for result from an Activity.
    private static boolean navigateToUrl(Context context, String url, Bundle bundle, Integer flags, Integer requestCode) {
        // Both branches build the same intent and differ only in how it is launched: with a
        // request code the page is started for result, without one it is started plainly.
        if (requestCode != null) {
            // The builder is created outside the try block so the catch can still log the source
            // URL.
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setFromString(url);
            try {
                Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
                intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
                intent.setData(uriBuilder.build());
                IntentUtils.setPackageIfNeeded(context, intent);
                // If no activity resolves the intent, the method returns false and nothing is
                // launched.
                if (IntentUtils.canResolveActivity(context, intent)) {
                    // The caller's bundle extras are copied into the intent; the four-argument
                    // openNativePaymentPage always supplies a fresh empty Bundle.
                    intent.putExtras(bundle);
                    if (flags != null) {
                        // setFlags replaces every flag on the intent rather than adding to the
                        // existing ones.
                        intent.setFlags(flags.intValue());
                    }
                    // Only an Activity can start another activity for result, so any other Context
                    // returns false instead of falling back to a plain start.
                    if (!(context instanceof Activity)) {
                        return false;
                    }
                    ((Activity) context).startActivityForResult(intent, requestCode.intValue());
                    return true;
                }
                return false;
            } catch (Exception e) {
                // Any exception from parsing, resolving or launching is logged together with the
                // source URL and reported as false.
                Dragon.log(4, String.format("jump exception source url (%s), exception is (%s)", new Object[]{uriBuilder.build().toString(), e.getMessage()}));
                return false;
            }
        } else {
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setFromString(url);
            try {
                Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
                intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
                intent.setData(uriBuilder.build());
                IntentUtils.setPackageIfNeeded(context, intent);
                if (IntentUtils.canResolveActivity(context, intent)) {
                    intent.putExtras(bundle);
                    if (flags != null) {
                        intent.setFlags(flags.intValue());
                    }
                    // Any Context is accepted here; a non-Activity context without a new-task flag
                    // makes Android throw, and the catch turns that into false.
                    context.startActivity(intent);
                    return true;
                }
                return false;
            } catch (Exception e) {
                Dragon.log(4, String.format("jump exception source url (%s), exception is (%s)", new Object[]{uriBuilder.build().toString(), e.getMessage()}));
                return false;
            }
        }
    }

    /**
     * Each check method reads a comma-separated candidate list from its config key and lets
     * LazRouteProvider.checkReplaceTargetUrl decide whether payUrl matches. This one returns false
     * for an empty URL without reading the config.
     */
    public boolean checkGeminiPaymentH5Url(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            String config = OrangeConfig.getInstance().getConfig("payment_native", "geminiPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini-sdk,https://www.[domain]/shipping/cashier-mini-sdk");
            LazRouteProvider lazRouteProvider = LazRouteProvider.INSTANCE;
            return lazRouteProvider.checkReplaceTargetUrl(config, payUrl);
        }
        return false;
    }

    /**
     * payUrl is passed through without an emptiness check, so handling of empty or null input is
     * left to checkReplaceTargetUrl.
     */
    public boolean checkIndependentPaymentWeexUrl(String payUrl) {
        String config = OrangeConfig.getInstance().getConfig("payment_native", "independentPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini,https://www.[domain]/shipping/cashier-mini");
        LazRouteProvider lazRouteProvider = LazRouteProvider.INSTANCE;
        return lazRouteProvider.checkReplaceTargetUrl(config, payUrl);
    }

    public boolean checkPaymentQueryUrl(String payUrl) {
        String config = OrangeConfig.getInstance().getConfig("payment_native", "paymentQueryCandidateUrls", "https://checkout-m.[domain]/cashier-polaris-result,https://www.[domain]/shipping/cashier-polaris-result");
        LazRouteProvider lazRouteProvider = LazRouteProvider.INSTANCE;
        return lazRouteProvider.checkReplaceTargetUrl(config, payUrl);
    }

    /**
     * The default list holds four result pages, across two paths on each of two hosts.
     */
    public boolean checkPaymentResultUrl(String payUrl) {
        String config = OrangeConfig.getInstance().getConfig("payment_native", "paymentResultCandidateUrls", "https://checkout-m.[domain]/order-received-new,https://checkout-m.[domain]/order-received-v2,https://www.[domain]/shipping/order-received-new,https://www.[domain]/shipping/order-received-v2");
        LazRouteProvider lazRouteProvider = LazRouteProvider.INSTANCE;
        return lazRouteProvider.checkReplaceTargetUrl(config, payUrl);
    }

    /**
     * The third default candidate is on a different host from the other two.
     */
    public boolean checkSecondPaymentWeexUrl(String payUrl) {
        String config = OrangeConfig.getInstance().getConfig("payment_native", "secondPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-polaris,https://www.[domain]/shipping/cashier-polaris,https://pages.storefront.example/wow/i/[venture]/checkout/cashier-polaris");
        LazRouteProvider lazRouteProvider = LazRouteProvider.INSTANCE;
        return lazRouteProvider.checkReplaceTargetUrl(config, payUrl);
    }

    public boolean isNativeSwitchOn() {
        // True only when the "useNative" value equals the string "1"; any other value sends
        // replacePaymentUrl to replaceNativeUrl.
        return ConfigHelper.isOrangeConfigEqual("payment_native", "useNative", "1");
    }

    public boolean openH5HalfLayer(Context context, String payUrl, String payScene, Integer flags) {
        // Passes a null request code, so the half layer is started with startActivity rather than
        // for result.
        return openH5HalfLayer(context, a_2.a("scene", payScene, "url", payUrl), flags, null);
    }

    public String replaceNativeUrl(String payUrl) {
        try {
            if (checkIndependentNativePaymentUrl(payUrl)) {
                String config = OrangeConfig.getInstance().getConfig("payment_native", "independentPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini,https://www.[domain]/shipping/cashier-mini");
                if (!TextUtils.isEmpty(config)) {
                    config = config.split(",")[0];
                }
                payUrl = payUrl.replace("shopapp://native.m.shopapp.example/mini-payment?", config + "?wh_weex=true&");
            } else if (checkGeminiNativePaymentUrl(payUrl)) {
                String config2 = OrangeConfig.getInstance().getConfig("payment_native", "geminiPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini-sdk,https://www.[domain]/shipping/cashier-mini-sdk");
                if (!TextUtils.isEmpty(config2)) {
                    config2 = config2.split(",")[0];
                }
                // The mini-pop route gets its own fixed parameters, "hybrid=1&hybird=1&", in place
                // of wh_weex.
                payUrl = payUrl.replace("shopapp://native.m.shopapp.example/mini-pop-payment?", config2 + "?hybrid=1&hybird=1&");
            } else if (checkSecondNativePaymentUrl(payUrl)) {
                String config3 = OrangeConfig.getInstance().getConfig("payment_native", "secondPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-polaris,https://www.[domain]/shipping/cashier-polaris,https://pages.storefront.example/wow/i/[venture]/checkout/cashier-polaris");
                if (!TextUtils.isEmpty(config3)) {
                    config3 = config3.split(",")[0];
                }
                payUrl = payUrl.replace("shopapp://native.m.shopapp.example/payment?", config3 + "?wh_weex=true&");
            }
        } catch (Exception unused) {
        }
        // On an exception payUrl has not yet been reassigned, because the replacement is the last
        // step of each branch, so the input comes back unchanged.
        return payUrl;
    }

    public String replacePaymentQueryUrl(String payUrl) {
        // A query URL is rewritten to the paymentquery route only when it matches the configured
        // candidates; otherwise it is returned as given.
        return checkPaymentQueryUrl(payUrl) ? LazRouteProvider.INSTANCE.replaceTargetUrl(OrangeConfig.getInstance().getConfig("payment_native", "paymentQueryCandidateUrls", "https://checkout-m.[domain]/cashier-polaris-result,https://www.[domain]/shipping/cashier-polaris-result"), payUrl, "shopapp://native.m.shopapp.example/paymentquery") : payUrl;
    }

    public String replacePaymentResultUrl(String payUrl) {
        return checkPaymentResultUrl(payUrl) ? LazRouteProvider.INSTANCE.replaceTargetUrl(OrangeConfig.getInstance().getConfig("payment_native", "paymentResultCandidateUrls", "https://checkout-m.[domain]/order-received-new,https://checkout-m.[domain]/order-received-v2,https://www.[domain]/shipping/order-received-new,https://www.[domain]/shipping/order-received-v2"), payUrl, "shopapp://native.m.shopapp.example/paymentresult") : payUrl;
    }

    /**
     * Rewrites a web URL to its native route. The checks run in the order independent, gemini,
     * second, and the first one that matches wins.
     */
    public String replaceWeexOrWeexUrl(String payUrl) {
        try {
            // The rewritten flag ensures that only URLs which matched a candidate list get a
            // prefetch id and start the prefetch service.
            boolean rewritten = true;
            if (checkIndependentPaymentWeexUrl(payUrl)) {
                payUrl = LazRouteProvider.INSTANCE.replaceTargetUrl(OrangeConfig.getInstance().getConfig("payment_native", "independentPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini,https://www.[domain]/shipping/cashier-mini"), payUrl, "shopapp://native.m.shopapp.example/mini-payment");
            } else if (checkGeminiPaymentH5Url(payUrl)) {
                payUrl = LazRouteProvider.INSTANCE.replaceTargetUrl(OrangeConfig.getInstance().getConfig("payment_native", "geminiPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-mini-sdk,https://www.[domain]/shipping/cashier-mini-sdk"), payUrl, "shopapp://native.m.shopapp.example/mini-pop-payment");
            } else if (checkSecondPaymentWeexUrl(payUrl)) {
                payUrl = LazRouteProvider.INSTANCE.replaceTargetUrl(OrangeConfig.getInstance().getConfig("payment_native", "secondPaymentCandidateUrls", "https://checkout-m.[domain]/cashier-polaris,https://www.[domain]/shipping/cashier-polaris,https://pages.storefront.example/wow/i/[venture]/checkout/cashier-polaris"), payUrl, "shopapp://native.m.shopapp.example/payment");
            } else {
                rewritten = false;
            }
            // "isPrefetchOn" defaults to "1", so prefetching stays on unless the config sets
            // another value. For example, with the counter at 2000 the URL gains
            // "&prefetchId=2001", and the same string goes both to the prefetch service and back
            // to the caller, so the page and the prefetch carry one id.
            if (rewritten && "1".equals(OrangeConfig.getInstance().getConfig("payment_native", "isPrefetchOn", "1"))) {
                payUrl = payUrl + "&prefetchId=" + prefetchIdCounter.incrementAndGet();
                startPrefetchService(payUrl);
            }
            return payUrl;
        } catch (Exception unused) {
            return payUrl;
        }
    }

    /**
     * Matches the exact native prefix, including the "?", so neighbouring routes such as
     * mini-payment and payment do not match each other.
     */
    public boolean checkGeminiNativePaymentUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            return payUrl.startsWith("shopapp://native.m.shopapp.example/mini-pop-payment?");
        }
        return false;
    }

    public boolean checkIndependentNativePaymentUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            return payUrl.startsWith("shopapp://native.m.shopapp.example/mini-payment?");
        }
        return false;
    }

    public boolean checkNativePaymentUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            return checkIndependentNativePaymentUrl(payUrl) || checkGeminiNativePaymentUrl(payUrl) || checkSecondNativePaymentUrl(payUrl);
        }
        return false;
    }

    /**
     * True when payUrl is either a native route or a configured web candidate; an exception from
     * any of the checks yields false.
     */
    public boolean checkPaymentUrl(String payUrl) {
        try {
            if (!TextUtils.isEmpty(payUrl)) {
                if (!checkNativePaymentUrl(payUrl)) {
                    if (!checkWeexOrH5PaymentUrl(payUrl)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public boolean checkSecondNativePaymentUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            return payUrl.startsWith("shopapp://native.m.shopapp.example/payment?");
        }
        return false;
    }

    public boolean checkWeexOrH5PaymentUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            return checkIndependentPaymentWeexUrl(payUrl) || checkGeminiPaymentH5Url(payUrl) || checkSecondPaymentWeexUrl(payUrl);
        }
        return false;
    }

    public boolean openH5HalfLayer(Context context, Bundle bundle, Integer flags) {
        return openH5HalfLayer(context, bundle, flags, null);
    }

    /**
     * Navigates to the fixed half-layer route, so the bundle carries everything the page needs.
     */
    public boolean openH5HalfLayer(Context context, Bundle bundle, Integer flags, Integer requestCode) {
        return navigateToUrl(context, H5_HALF_LAYER_URL, bundle, flags, requestCode);
    }

    /**
     * Applies the web-to-native rewrite regardless of the useNative switch. A URL that matches no
     * candidate is navigated unchanged, and a null context or empty URL returns false.
     */
    public boolean openNativePaymentPage(Context context, Bundle bundle, String payUrl, Integer flags, Integer requestCode) {
        if (context != null && !TextUtils.isEmpty(payUrl)) {
            try {
                return navigateToUrl(context, replaceWeexOrWeexUrl(payUrl), bundle, flags, requestCode);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public boolean openPaymentResultPage(Context context, String payUrl, Bundle paymentBundle, Integer flags) {
        return openPaymentResultPage(context, payUrl, paymentBundle, flags, null);
    }

    /**
     * Only URLs matching the result candidates are opened; any other URL returns false without
     * navigating.
     */
    public boolean openPaymentResultPage(Context context, String payUrl, Bundle paymentBundle, Integer flags, Integer requestCode) {
        try {
            if (context != null && payUrl != null) {
                if (checkPaymentResultUrl(payUrl)) {
                    return navigateToUrl(context, replacePaymentResultUrl(payUrl), paymentBundle, flags, requestCode);
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean openNativePaymentPage(Context context, String payUrl, Integer flags, Integer requestCode) {
        // Supplies a fresh, empty Bundle so that navigateToUrl always has extras to copy.
        return openNativePaymentPage(context, new Bundle(), payUrl, flags, requestCode);
    }

    public String replacePaymentUrl(String payUrl) {
        // The switch sets the direction: on rewrites web URLs to native routes, and off rewrites
        // native routes back to web URLs.
        if (isNativeSwitchOn()) {
            return replaceWeexOrWeexUrl(payUrl);
        }
        return replaceNativeUrl(payUrl);
    }

    public boolean openPaymentQueryPage(Context context, String payUrl, Bundle bundle, Integer flags) {
        return openPaymentQueryPage(context, payUrl, bundle, flags, null);
    }

    /**
     * Follows the same check-rewrite-navigate sequence as openPaymentResultPage, but against the
     * query candidates.
     */
    public boolean openPaymentQueryPage(Context context, String payUrl, Bundle paymentBundle, Integer flags, Integer requestCode) {
        try {
            if (context != null && payUrl != null) {
                if (checkPaymentQueryUrl(payUrl)) {
                    return navigateToUrl(context, replacePaymentQueryUrl(payUrl), paymentBundle, flags, requestCode);
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the prefetch service by an explicit class name in the application's own package and
     * passes the URL as the "url" extra. Any failure to start it is swallowed, so the caller's
     * rewrite still returns normally.
     */
    public void startPrefetchService(String prefetchUrl) {
        try {
            Intent intent = new Intent("com.zalnotra.android.payment.prefetch");
            intent.setClassName(LazGlobal.application.getPackageName(), "com.zalnotra.android.payment.service.PaymentPrefetchService");
            intent.putExtra("url", prefetchUrl);
            LazGlobal.application.startService(intent);
        } catch (Exception e) {
        }
    }
}
