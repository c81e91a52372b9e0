/*
 * Handles the response of a report-info request. The outcome is committed to AppMonitor first and
 * then passed to the service's listener, which is read when the callback fires. Both listener
 * methods take no arguments.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.relationship.entry.ReportInfo;

import mtopsdk.mtop.domain.MtopResponse;

class GetReportInfoServiceClosure extends LazAbsRemoteListener {
    final GetReportInfoService service;
    final LazMtopRequest request;

    GetReportInfoServiceClosure(GetReportInfoService getReportInfoService, LazMtopRequest lazMtopRequest) {
        this.service = getReportInfoService;
        this.request = lazMtopRequest;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // The failure alarm is committed only when a response object exists, while onFailed is
        // called whenever a listener is set.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            if (mtopResponse != null) {
                mtopResponse.getRetMsg();
            }
            this.service.listener.onFailed();
        }
    }

    public void onResultSuccess(JSONObject jsonObject) {
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        // The body's "result" is parsed into ReportInfo only when a listener is set; with no
        // listener, only the success alarm is recorded.
        if (this.service.listener != null) {
            ReportInfo reportInfo = jsonObject.getObject("result", ReportInfo.class);
            this.service.listener.onLoaded();
        }
    }
}
