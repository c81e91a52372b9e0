/*
 * Sends one MTOP request built from the URL's query parameters, the page type's config and the
 * landing-page info, but only when the URL carries a wh_pid query parameter. The manager supplies
 * the query parsing, and MtopRequestExecutor runs the request with the shared prefetch handler
 * through executeSync. The outcome reaches the listener only through onMiniPdpData: the response
 * JSON on success, or null on error. A null argument therefore cannot be told apart from a failed
 * call. run() itself returns nothing and throws nothing back to the caller for a failed request.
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
 * Runs a GcpGlobalParamsRequest, but its result is delivered through onMiniPdpData.
 */
final class GcpGlobalParamsRequestTask implements Runnable {
    /**
     * Values are stored without any checks. run() is the first place that reads url and pageType,
     * so bad values only surface there.
     */
    GcpGlobalParamsRequestTask(NativeDataRequestManagerType1 manager, String url, NativePageType pageType, LandingPageManager.LandingPageInfo info, long startTime, NativeDataListener listener) {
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
        Uri uri = Uri.parse(this.url);
        if (uri == null) {
            return;
        }
        // No wh_pid parameter means the runnable returns with no request and no listener call. The
        // same is true when the URL cannot be parsed.
        if (uri.getQueryParameter("wh_pid") == null) {
            return;
        }
        // The query parameters are parsed again from the raw url string by the manager rather than
        // taken from uri. pageType.config and info go into the request unchanged.
        new MtopRequestExecutor(new GcpGlobalParamsRequest(NativeDataRequestManagerType1.parseQueryParams(this.manager, this.url), this.pageType.config, this.info), new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                Objects.toString(mtopResponse);
                System.currentTimeMillis();
                // The listener is optional. With null the request still runs and its outcome is
                // dropped, and neither the response nor errorMsg is ever passed on.
                if (GcpGlobalParamsRequestTask.this.listener != null) {
                    GcpGlobalParamsRequestTask.this.listener.onMiniPdpData(null);
                }
            }

            @Override
            public void onResultSuccess(JSONObject out) {
                System.currentTimeMillis();
                Objects.toString(out);
                // Each callback makes at most one onMiniPdpData call, and the success JSON is
                // forwarded as received.
                if (GcpGlobalParamsRequestTask.this.listener != null) {
                    GcpGlobalParamsRequestTask.this.listener.onMiniPdpData(out);
                }
            }
        }, PrefetchHelper2.getPrefetchHandler()).executeSync();
    }
}
