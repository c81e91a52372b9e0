/*
 * Relays a request's result to a LikeListener given at construction, with the same flow as
 * LikeServiceClosure: listener first, then the AppMonitor alarm.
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

class LikeServiceClosure3 extends LazAbsRemoteListener {
    final LikeService service;
    final LikeService.LikeListener likeListener;
    final LazMtopRequest request;

    LikeServiceClosure3(LikeService likeService, LikeService.LikeListener likeListener, LazMtopRequest lazMtopRequest) {
        this.service = likeService;
        this.likeListener = likeListener;
        this.request = lazMtopRequest;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // The error is logged with the request's API name before anything else, even when the
        // response is null.
        AppLogger.e("LikeService", UtTrackHelper.startBuilder("request = ").append(this.request.mtopApiName).toString());
        if (this.likeListener != null) {
            this.likeListener.onFailed();
        }
        // The failure alarm is skipped without a response, because its code and message come from
        // it; onFailed has already run.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
    }

    /**
     * The body is ignored, so success means only that this callback fired. The dimension reads
     * like "XX;1.0" for country XX and version 1.0.
     */
    public void onResultSuccess(JSONObject jsonObject) {
        if (this.likeListener != null) {
            this.likeListener.onSuccess();
        }
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
    }
}
