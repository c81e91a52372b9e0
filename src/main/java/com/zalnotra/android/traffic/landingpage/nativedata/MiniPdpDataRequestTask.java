/*
 * Sends a MiniPDPDataRequest built from the URL's query parameters and the mini-PDP app id held in
 * the page type's config, but only for URLs that carry trigger_item. The outcome goes to the
 * listener's onJustForYouData: the response JSON on success, or null on error.
 * NativeLandingPageView documents bindJustForYouData as the mini PDP receiver, and it keeps only
 * the first item of the result array. Unlike its sibling runnables, this one takes no landing-page
 * info.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.PrefetchHelper2;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Runs a MiniPDPDataRequest on the current thread. Despite its name, the result goes to
 * onJustForYouData.
 */
final class MiniPdpDataRequestTask implements Runnable {
    /**
     * No landing-page info is stored, so the request is built from the query parameters and the
     * app id alone.
     */
    MiniPdpDataRequestTask(NativeDataRequestManagerType1 manager, String url, NativePageType pageType, long startTime, NativeDataListener listener) {
        this.manager = manager;
        this.url = url;
        this.pageType = pageType;
        this.startTime = startTime;
        this.listener = listener;
    }

    final NativeDataRequestManagerType1 manager;
    final String url;
    final NativePageType pageType;
    final long startTime;
    final NativeDataListener listener;

    @Override
    public final void run() {
        Uri uri = Uri.parse(this.url);
        // Without a trigger_item query parameter no request is made and the listener gets no
        // callback. An empty trigger_item value still passes this check.
        if (uri != null && uri.getQueryParameter("trigger_item") != null) {
            // This dereferences pageType.config with no null check, unlike the guards in the
            // manager.
            new MtopRequestExecutor(new MiniPDPDataRequest(NativeDataRequestManagerType1.parseQueryParams(this.manager, this.url), this.pageType.config.mMiniPDPAppId), new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    Objects.toString(mtopResponse);
                    System.currentTimeMillis();
                    // With a null listener the outcome is dropped. The error path never forwards
                    // errorMsg or the response, only null.
                    if (MiniPdpDataRequestTask.this.listener != null) {
                        MiniPdpDataRequestTask.this.listener.onJustForYouData(null);
                    }
                }

                @Override
                public void onResultSuccess(JSONObject out) {
                    System.currentTimeMillis();
                    Objects.toString(out);
                    // The JSON object is passed on as received. Parsing of its contents is left to
                    // the receiver.
                    if (MiniPdpDataRequestTask.this.listener != null) {
                        MiniPdpDataRequestTask.this.listener.onJustForYouData(out);
                    }
                }
            }, PrefetchHelper2.getPrefetchHandler()).executeSync();
        }
    }
}
