/*
 * Turns a comment-list response into a success or failure call on the service's listener and
 * records each outcome in AppMonitor. The listener is read from the service when the callback
 * fires. A reply counts as success only when its "result" field parses to a GetCommentListResult;
 * otherwise any error code and message in the body are committed as a failure.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.relationship.entry.GetCommentListResult;

import mtopsdk.mtop.domain.MtopResponse;

class CommentListServiceClosure extends LazAbsRemoteListener {
    final CommentListService service;
    final LazMtopRequest request;

    CommentListServiceClosure(CommentListService commentListService, LazMtopRequest lazMtopRequest) {
        this.service = commentListService;
        this.request = lazMtopRequest;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        if (mtopResponse != null) {
            // The alarm dimension joins country and version: for example, country XX and version
            // 1.0 give "XX;1.0".
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            this.service.listener.onFailed();
        }
    }

    /**
     * The success alarm is committed before the body is checked, so a body without a result
     * records a success and then a failure.
     */
    public void onResultSuccess(JSONObject jsonObject) {
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        if (jsonObject == null) {
            if (this.service.listener != null) {
                this.service.listener.onFailed();
            }
            return;
        }
        if (jsonObject.getObject("result", GetCommentListResult.class) != null) {
            if (this.service.listener != null) {
                this.service.listener.onSuccess();
            }
            return;
        }
        String str = null;
        String message = null;
        try {
            // If "error" is absent, error is null and getString throws, so the outer catch leaves
            // both code and message null. If only the message read fails, the code already read is
            // kept.
            JSONObject error = jsonObject.getJSONObject("error");
            str = error.getString("code");
            try {
                message = error.getString("message");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // Uses the service's query name and version, not the request's.
        AppMonitor.Alarm.commitFail("LazShop", this.service.queryApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.service.queryApiVersion}), str, message);
        if (this.service.listener != null) {
            this.service.listener.onFailed();
        }
    }
}
