/*
 * Handles a report request's network callback in the same shape as the other report closure. The
 * body is ignored on success, and a success metric is committed before onSuccess is called. On
 * error, a failure metric built from the response's return code and message is committed when a
 * response exists, and then onFailure fires. The metric name and version come from the request.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.MtopResponse;

class ReportServiceClosure2 extends LazAbsRemoteListener {
    final ReportService service;
    final LazMtopRequest request;

    ReportServiceClosure2(ReportService reportService, LazMtopRequest lazMtopRequest) {
        this.service = reportService;
        this.request = lazMtopRequest;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // The success metric is committed and onSuccess fires whatever the body holds, including
        // null.
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        if (this.service.listener != null) {
            this.service.listener.onSuccess();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // A null response skips the metric, because its return code and message are the failure
        // details.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            mtopResponse.getRetMsg();
            this.service.listener.onFailure();
        }
    }
}
