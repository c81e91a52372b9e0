/*
 * Sends a SimilarItemsDataRequest built from the URL's query parameters, a NativeDataConfig handed
 * in directly, and the landing-page info, with no condition on the URL. The outcome goes to the
 * listener's onGcpGlobalParamsData: the JSON on success, or null on error. NativeLandingPageView
 * documents bindGcpGlobalParamsData as the similar-items receiver and parses the result array
 * there into similar products.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.PrefetchHelper2;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Runs a SimilarItemsDataRequest with no condition at all, and its result goes to
 * onGcpGlobalParamsData.
 */
final class SimilarItemsDataRequestTask implements Runnable {
    /**
     * The config is taken directly rather than from a NativePageType, so the caller decides which
     * config the request carries. This class passes it on unchanged, null included.
     */
    SimilarItemsDataRequestTask(NativeDataRequestManagerType1 manager, String url, NativeDataConfig config, LandingPageManager.LandingPageInfo info, long startTime, NativeDataListener listener) {
        this.manager = manager;
        this.url = url;
        this.config = config;
        this.info = info;
        this.startTime = startTime;
        this.listener = listener;
    }

    final NativeDataRequestManagerType1 manager;
    final String url;
    final NativeDataConfig config;
    final LandingPageManager.LandingPageInfo info;
    final long startTime;
    final NativeDataListener listener;

    @Override
    public final void run() {
        // Unlike the URL-gated runnables, a URL that cannot be parsed still sends this request,
        // because parseQueryParams turns it into an empty parameter map.
        new MtopRequestExecutor(new SimilarItemsDataRequest(NativeDataRequestManagerType1.parseQueryParams(this.manager, this.url), this.config, this.info), new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                Objects.toString(mtopResponse);
                System.currentTimeMillis();
                // A null listener drops the result. Errors reach the listener only as a null
                // argument.
                if (SimilarItemsDataRequestTask.this.listener != null) {
                    SimilarItemsDataRequestTask.this.listener.onGcpGlobalParamsData(null);
                }
            }

            @Override
            public void onResultSuccess(JSONObject out) {
                System.currentTimeMillis();
                Objects.toString(out);
                if (SimilarItemsDataRequestTask.this.listener != null) {
                    SimilarItemsDataRequestTask.this.listener.onGcpGlobalParamsData(out);
                }
            }
        }, PrefetchHelper2.getPrefetchHandler()).executeSync();
    }
}
