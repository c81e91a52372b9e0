/*
 * Handles the network callback for a comment-send request. A success metric is committed first,
 * then a "result" that binds to CommentItem gives onSuccess. A missing result commits a failure
 * metric with the body's "error" code and message and gives onFailure. Transport errors commit a
 * failure metric from the mtop return values when a response exists, and then call onFailure. The
 * listener is read from SendCommentService at callback time.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.relationship.entry.CommentItem;

import mtopsdk.mtop.domain.MtopResponse;

class SendCommentServiceClosure extends LazAbsRemoteListener {
    final SendCommentService service;
    final LazMtopRequest request;

    SendCommentServiceClosure(SendCommentService sendCommentService, LazMtopRequest lazMtopRequest) {
        this.service = sendCommentService;
        this.request = lazMtopRequest;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // Committed as soon as the transport succeeds, before the body is checked, so a
        // result-less body records both a success and a failure metric.
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        // A null body fires neither callback, so the listener never hears back in that case.
        if (jsonObject != null) {
            CommentItem commentItem = jsonObject.getObject("result", CommentItem.class);
            if (commentItem != null) {
                if (this.service.listener != null) {
                    this.service.listener.onSuccess();
                }
            } else {
                // Both stay null if "error" is absent, because calling getString on the null
                // object throws into the outer catch. If only "message" fails, code still gets its
                // value.
                String code = null;
                String message = null;
                try {
                    JSONObject error = jsonObject.getJSONObject("error");
                    String string = error.getString("code");
                    try {
                        message = error.getString("message");
                    } catch (Exception e) {
                    }
                    code = string;
                } catch (Exception e2) {
                }
                // The service's apiName and apiVersion name this metric, whereas the success
                // metric used the request's fields.
                AppMonitor.Alarm.commitFail("LazShop", this.service.apiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.service.apiVersion}), code, message);
                if (this.service.listener != null) {
                    this.service.listener.onFailure();
                }
            }
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // No metric without a response, but onFailure still follows.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            this.service.listener.onFailure();
        }
    }
}
