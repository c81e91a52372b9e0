/*
 * Handles the network callback for a report request without reading the response body. A transport
 * success commits a success metric and calls onSuccess. An error commits a failure metric when a
 * response exists and then calls onFailure. The API name and version come from the request, so the
 * metric follows whichever request was sent.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.MtopResponse;

class ReportServiceClosure extends LazAbsRemoteListener {
    final ReportService service;
    final LazMtopRequest request;

    ReportServiceClosure(ReportService reportService, LazMtopRequest lazMtopRequest) {
        this.service = reportService;
        this.request = lazMtopRequest;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // jsonObject is never inspected, so a null body or one that carries an error still counts
        // as success.
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        if (this.service.listener != null) {
            this.service.listener.onSuccess();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // The failure metric uses the mtop return code and message as its code and message.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            mtopResponse.getRetMsg();
            this.service.listener.onFailure();
        }
    }
}
