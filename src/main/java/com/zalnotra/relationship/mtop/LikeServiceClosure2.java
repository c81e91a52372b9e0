/*
 * Relays a request's result to an UnlikeListener fixed at construction and records the outcome in
 * AppMonitor. The listener is called before the alarm in both callbacks.
 */
package com.zalnotra.relationship.mtop;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.MtopResponse;

class LikeServiceClosure2 extends LazAbsRemoteListener {
    final LikeService service;
    final LikeService.UnlikeListener likeListener;
    final LazMtopRequest request;

    LikeServiceClosure2(LikeService likeService, LikeService.UnlikeListener unlikeListener, LazMtopRequest lazMtopRequest) {
        this.service = likeService;
        this.likeListener = unlikeListener;
        this.request = lazMtopRequest;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // Errors go under the "LikeService" tag, the same tag the LikeListener closures use, so
        // only the appended API name tells these log lines apart.
        AppLogger.e("LikeService", UtTrackHelper.startBuilder("request = ").append(this.request.mtopApiName).toString());
        if (this.likeListener != null) {
            this.likeListener.onFailed();
        }
        // With no response object there is no return code or message to commit, so only the
        // listener hears of the failure.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
    }

    /**
     * Any result delivered here counts as success; the body is not read before onSuccess.
     */
    public void onResultSuccess(JSONObject jsonObject) {
        if (this.likeListener != null) {
            this.likeListener.onSuccess();
        }
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
    }
}
