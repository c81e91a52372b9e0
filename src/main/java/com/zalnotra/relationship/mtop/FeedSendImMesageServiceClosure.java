/*
 * Relays the result of a send-message request to the listener given at construction and records it
 * in AppMonitor. Unlike the comment-list closure, the listener is fixed when the closure is built
 * and is not read from the service. In both callbacks the listener is notified before the alarm is
 * committed.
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

class FeedSendImMesageServiceClosure extends LazAbsRemoteListener {
    final FeedSendImMesageService service;
    final FeedSendImMesageService.FeedSendListener feedSendListener;
    final LazMtopRequest request;

    FeedSendImMesageServiceClosure(FeedSendImMesageService feedSendImMesageService, FeedSendImMesageService.FeedSendListener feedSendListener, LazMtopRequest lazMtopRequest) {
        this.service = feedSendImMesageService;
        this.feedSendListener = feedSendListener;
        this.request = lazMtopRequest;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // Every error is logged with the API name, including errors that come without a response
        // object.
        AppLogger.e("FeedSendImMesageService", UtTrackHelper.startBuilder("request = ").append(this.request.mtopApiName).toString());
        if (this.feedSendListener != null) {
            this.feedSendListener.onFailed();
        }
        // A failure alarm needs the response's return code and message, so it is skipped when no
        // response arrived; the listener has already been told.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
    }

    public void onResultSuccess(JSONObject jsonObject) {
        if (this.feedSendListener != null) {
            // The body is not inspected, so any result delivered here counts as success.
            this.feedSendListener.onSuccess();
        }
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
    }
}
