/*
 * Fetches two kinds of landing-page data over MTOP: "just for you" title data and voucher data.
 * Each public method first checks that the page type's config holds an app id longer than two
 * characters. It then starts a new thread via MainThreadUtils, turns the URL's query string into a
 * map, wraps it in a request object and calls executeSync on that thread with the prefetch
 * handler. The listener gets the JSON result on success and null on error, so callers must treat
 * null as a failed fetch. When the gate fails, nothing is sent and the listener is never called.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.PrefetchHelper2;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

final class NativeDataRequestManagerType1 {
    public static final int DEFAULT_VALUE = 0;

    NativeDataRequestManagerType1() {
    }

    /**
     * Maps each query parameter name to its first value, since Uri.getQueryParameter returns only
     * the first of repeated keys; for example, "x?a=1&b=2&a=3" gives {a=1, b=2}. Any exception
     * during parsing is swallowed, so the result is an empty map rather than null.
     */
    static HashMap parseQueryParams(NativeDataRequestManagerType1 nativeDataRequestManagerType1, String extraParamsUrl) {
        HashMap hashMap = new HashMap();
        try {
            Uri uri = Uri.parse(extraParamsUrl);
            if (uri != null) {
                Set<String> paramNames = uri.getQueryParameterNames();
                if (paramNames != null && paramNames.size() > 0) {
                    for (String key : paramNames) {
                        hashMap.put(key, uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return hashMap;
    }

    public final void requestJustForYou(String extraParamsUrl, NativePageType pageType, NativeDataListener listener, LandingPageManager.LandingPageInfo info) {
        // A null app id or one of two characters or fewer skips the request entirely, so the
        // listener receives no callback at all.
        if (pageType.config != null && pageType.config.mJustForYouAppId != null && pageType.config.mJustForYouAppId.length() > 2) {
            final long startTime = System.currentTimeMillis();
            MainThreadUtils.runOnNewThread(new Runnable() {
                @Override
                public final void run() {
                    HashMap queryParams = NativeDataRequestManagerType1.parseQueryParams(NativeDataRequestManagerType1.this, extraParamsUrl);
                    // The remote-config extra args are added after the URL parameters, so a key
                    // present in both takes the extra-arg value.
                    if (info.getOrangeJFYExtraArgs() != null && info.getOrangeJFYExtraArgs().size() > 0) {
                        queryParams.putAll(info.getOrangeJFYExtraArgs());
                    }
                    new MtopRequestExecutor(new JustForYouDataRequest(queryParams, info), new LazAbsRemoteListener() {
                        @Override
                        public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                            Objects.toString(mtopResponse);
                            System.currentTimeMillis();
                            if (listener != null) {
                                // Null signals failure to the listener; the error message is not
                                // passed on.
                                listener.onPageTitleData(null);
                            }
                        }

                        @Override
                        public void onResultSuccess(JSONObject out) {
                            System.currentTimeMillis();
                            Objects.toString(out);
                            if (listener != null) {
                                listener.onPageTitleData(out);
                            }
                        }
                    }, PrefetchHelper2.getPrefetchHandler()).executeSync();
                }
            });
        }
    }

    public final void requestVoucher(String extraParamsUrl, NativePageType pageType, NativeDataListener listener) {
        if (pageType.config != null && pageType.config.mVoucherAppId != null && pageType.config.mVoucherAppId.length() > 2) {
            final long startTime = System.currentTimeMillis();
            MainThreadUtils.runOnNewThread(new Runnable() {
                @Override
                public final void run() {
                    // Unlike the "just for you" path, the voucher request gets only the URL
                    // parameters and the page config, with no extra args merged in.
                    new MtopRequestExecutor(new VoucherDataRequest(NativeDataRequestManagerType1.parseQueryParams(NativeDataRequestManagerType1.this, extraParamsUrl), pageType.config), new LazAbsRemoteListener() {
                        @Override
                        public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                            Objects.toString(mtopResponse);
                            System.currentTimeMillis();
                            if (listener != null) {
                                // Failure is reported as null, the same as in the "just for you"
                                // path.
                                listener.onVoucherData(null);
                            }
                        }

                        @Override
                        public void onResultSuccess(JSONObject out) {
                            System.currentTimeMillis();
                            Objects.toString(out);
                            if (listener != null) {
                                listener.onVoucherData(out);
                            }
                        }
                    }, PrefetchHelper2.getPrefetchHandler()).executeSync();
                }
            });
        }
    }
}
