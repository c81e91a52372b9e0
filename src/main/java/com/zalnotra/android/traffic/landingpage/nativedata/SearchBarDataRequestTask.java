/*
 * Sends a SearchBarDataRequest built from the URL's query parameters and the landing-page info
 * every time it runs, with no check on the URL. No page type or config is involved. The outcome
 * reaches the listener's onPageModulesData. NativeLandingPageView documents bindPageModulesData as
 * the receiver of these suggestions and uses it only to mark that data arrived.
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
 * Runs a SearchBarDataRequest with no condition. Its result is delivered through
 * onPageModulesData.
 */
final class SearchBarDataRequestTask implements Runnable {
    /**
     * Unlike the other runnables, this one takes neither a page type nor a config. The request
     * needs only the parsed parameters and the landing-page info.
     */
    SearchBarDataRequestTask(NativeDataRequestManagerType1 manager, String url, LandingPageManager.LandingPageInfo info, long startTime, NativeDataListener listener) {
        this.manager = manager;
        this.url = url;
        this.info = info;
        this.startTime = startTime;
        this.listener = listener;
    }

    final NativeDataRequestManagerType1 manager;
    final String url;
    final LandingPageManager.LandingPageInfo info;
    final long startTime;
    final NativeDataListener listener;

    @Override
    public final void run() {
        // The listener is called once, with the JSON on success or with null on error.
        new MtopRequestExecutor(new SearchBarDataRequest(NativeDataRequestManagerType1.parseQueryParams(this.manager, this.url), this.info), new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                Objects.toString(mtopResponse);
                System.currentTimeMillis();
                // A null listener drops the outcome. On error the listener receives null, never
                // the response or errorMsg.
                if (SearchBarDataRequestTask.this.listener != null) {
                    SearchBarDataRequestTask.this.listener.onPageModulesData(null);
                }
            }

            @Override
            public void onResultSuccess(JSONObject out) {
                System.currentTimeMillis();
                Objects.toString(out);
                if (SearchBarDataRequestTask.this.listener != null) {
                    SearchBarDataRequestTask.this.listener.onPageModulesData(out);
                }
            }
        }, PrefetchHelper2.getPrefetchHandler()).executeSync();
    }
}
