/*
 * Builds and sends a LeaveKeeperDataRequest from the URL's query parameters, the page type's
 * config and the landing-page info. It reports the outcome to the listener's onBonusData: the
 * response JSON on success, or null on error. Unlike the wh_pid and trigger_item runnables of this
 * package, it requires no query parameter. Control goes from run() into MtopRequestExecutor with
 * the shared prefetch handler. The anonymous listener is the only place the result surfaces.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.PrefetchHelper2;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Runs a LeaveKeeperDataRequest, but its result is reported through onBonusData.
 */
final class LeaveKeeperDataRequestTask implements Runnable {
    /**
     * Same field set as the GcpGlobalParams runnable. The manager is used only as the argument to
     * parseQueryParams.
     */
    LeaveKeeperDataRequestTask(NativeDataRequestManagerType1 manager, String url, NativePageType pageType, LandingPageManager.LandingPageInfo info, long startTime, NativeDataListener listener) {
        this.manager = manager;
        this.url = url;
        this.pageType = pageType;
        this.info = info;
        this.startTime = startTime;
        this.listener = listener;
    }

    final NativeDataRequestManagerType1 manager;
    final String url;
    final NativePageType pageType;
    final LandingPageManager.LandingPageInfo info;
    final long startTime;
    final NativeDataListener listener;

    @Override
    public final void run() {
        // The only condition is that the URL parses. Any parsed URL, even one with no query, sends
        // the request with whatever parameters parseQueryParams found.
        if (Uri.parse(this.url) != null) {
            // pageType.config is passed as it stands, so a null config reaches the request
            // unchanged.
            new MtopRequestExecutor(new LeaveKeeperDataRequest(NativeDataRequestManagerType1.parseQueryParams(this.manager, this.url), this.pageType.config, this.info), new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    Objects.toString(mtopResponse);
                    System.currentTimeMillis();
                    // A null listener makes the request fire-and-forget. On error the listener
                    // only ever sees null, never the response or errorMsg.
                    if (LeaveKeeperDataRequestTask.this.listener != null) {
                        LeaveKeeperDataRequestTask.this.listener.onBonusData(null);
                    }
                }

                @Override
                public void onResultSuccess(JSONObject out) {
                    System.currentTimeMillis();
                    Objects.toString(out);
                    // Each callback makes at most one onBonusData call, and the success JSON is
                    // forwarded untouched.
                    if (LeaveKeeperDataRequestTask.this.listener != null) {
                        LeaveKeeperDataRequestTask.this.listener.onBonusData(out);
                    }
                }
            }, PrefetchHelper2.getPrefetchHandler()).executeSync();
        }
    }
}
