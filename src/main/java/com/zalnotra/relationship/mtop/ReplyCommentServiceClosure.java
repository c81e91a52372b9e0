/*
 * Handles the network callback for a reply request. Each outcome first commits a success or
 * failure metric to AppMonitor, then calls onSuccess or onFailure on the ReplyCommentService
 * listener, which is read when the callback runs rather than when the closure is built. A body
 * counts as success only when its "result" field binds to a CommentItem. Otherwise the "error"
 * code and message are pulled out for the failure metric.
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

class ReplyCommentServiceClosure extends LazAbsRemoteListener {
    final ReplyCommentService service;
    final LazMtopRequest request;

    ReplyCommentServiceClosure(ReplyCommentService replyCommentService, LazMtopRequest lazMtopRequest) {
        this.service = replyCommentService;
        this.request = lazMtopRequest;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // The transport succeeded, so the success metric is committed before the body is checked.
        // Its third argument joins the country value and the request version with a semicolon, for
        // example "<country>;1.0".
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        // A null body commits only the success metric and fires neither callback.
        if (jsonObject != null) {
            CommentItem commentItem = jsonObject.getObject("result", CommentItem.class);
            if (commentItem != null) {
                if (this.service.listener != null) {
                    this.service.listener.onSuccess();
                }
            } else {
                // Both values stay null when "error" is absent, because the null error object
                // makes getString throw and the outer catch skips the assignment. If only reading
                // "message" fails, code is still set.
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
                // This failure metric names the service's own apiName and apiVersion, while the
                // success metric above uses the request's fields.
                AppMonitor.Alarm.commitFail("LazShop", this.service.apiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.service.apiVersion}), code, message);
                if (this.service.listener != null) {
                    this.service.listener.onFailure();
                }
            }
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // With no response, no metric is committed, but the listener is still told onFailure.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            this.service.listener.onFailure();
        }
    }
}
