/*
 * Requests search-bar hint recommendations and cancels any earlier request that is still pending.
 * The caller's thread cancels the old request and bumps a generation counter under the object
 * lock. A pool thread then builds the request parameters and, under the same lock, stores and
 * starts the request only if its captured generation is still current. The listener is handed to
 * the request together with the MtopHandlerThread handler.
 */
package com.zalnotra.android.traffic.searchbar;

import android.os.Handler;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopHandlerThread;
import com.zalnotra.android.component.recommend.network.MtopRequestTracker;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public final class SearchBarRecommendLoader {
    private LazMtopRequest request;
    /**
     * Counts calls to requestRecommend. Each pool task compares its captured value with this one
     * to learn whether a newer call has superseded it.
     */
    private int generation;

    /**
     * Keys from extraParams are copied after region_id, platform, language and biz, so they can
     * override those. personalization is written afterwards and always ends up true.
     */
    public final void requestRecommend(final String page, final JSONObject extraParams, final IRemoteBaseListener listener) {
        final int gen;
        synchronized (this) {
            LazMtopRequest lazMtopRequest = this.request;
            // The previous request is cancelled and removed from the tracker while the lock is
            // held, so a task from an older call cannot see a half-cleared state.
            if (lazMtopRequest != null) {
                lazMtopRequest.cancelRequest();
                MtopRequestTracker.remove(this.request);
                this.request = null;
            }
            gen = ++this.generation;
        }
        // Building the request runs on a pool thread. request is assigned there only if no newer
        // call has started meanwhile; otherwise the built request is dropped.
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public final void run() {
                LazMtopRequest newRequest = new LazMtopRequest("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");
                JSONObject requestParams = k_2.a("appId", "APP_ID_PLACEHOLDER");
                JSONObject params = new JSONObject();
                I18NMgt instance = I18NMgt.getInstance(LazGlobal.application);
                params.put("region_id", instance.getENVCountry().getCode());
                params.put("platform", "android");
                params.put("language", instance.getENVLanguage().getTag());
                // The page picks the biz value: "hp" and "category" give hp_hint, "pdp" gives
                // pdp_hint. Any other page, or null, leaves biz unset unless extraParams supplies
                // it.
                if (TextUtils.equals(page, "hp") || TextUtils.equals(page, "category")) {
                    params.put("biz", "hp_hint");
                } else if (TextUtils.equals(page, "pdp")) {
                    params.put("biz", "pdp_hint");
                }
                if (extraParams != null) {
                    for (String key : extraParams.keySet()) {
                        params.put(key, extraParams.get(key));
                    }
                }
                params.put("personalization", (Object) Boolean.TRUE);
                // The whole params object is sent as one JSON string under the "params" key of the
                // request parameters.
                requestParams.put("params", JSON.toJSONString(params));
                newRequest.setRequestParams(requestParams);
                LazMtopRequest lazMtopRequest = newRequest;
                IRemoteBaseListener remoteListener = listener;
                Handler handler = MtopHandlerThread.getInstance().getHandler();
                int i = MtopRequestTracker.DEFAULT_INDEX;
                synchronized (SearchBarRecommendLoader.this) {
                    // Example: call A takes gen 1 and call B takes gen 2 before A's task reaches
                    // this lock. A's task then sees 1 != 2 and drops its request. Starting inside
                    // the lock means a later call's cancel always sees a request that has already
                    // started.
                    if (lazMtopRequest != null && gen == SearchBarRecommendLoader.this.generation) {
                        SearchBarRecommendLoader.this.request = lazMtopRequest;
                        lazMtopRequest.startRequest(LazGlobal.application, remoteListener, handler);
                    }
                }
            }
        });
    }
}
