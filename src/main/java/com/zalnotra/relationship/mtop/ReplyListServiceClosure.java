/*
 * Handles the network callback for a reply-list query. A success metric is committed first, and
 * then the body decides the callback: a "result" that binds to CommentItem gives onSuccess. A null
 * body or a missing result gives onFailure, and a missing result also commits a failure metric
 * carrying the body's "error" code and message. The listener is read from ReplyListService each
 * time, so it can be set or replaced after the request is sent.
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

class ReplyListServiceClosure extends LazAbsRemoteListener {
    final ReplyListService service;
    final LazMtopRequest request;

    ReplyListServiceClosure(ReplyListService replyListService, LazMtopRequest lazMtopRequest) {
        this.service = replyListService;
        this.request = lazMtopRequest;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        AppMonitor.Alarm.commitSuccess("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}));
        // A null body still reaches onFailure, although the success metric has already been
        // committed above.
        if (jsonObject == null) {
            if (this.service.listener != null) {
                this.service.listener.onFailure();
            }
            return;
        }
        // The result is only checked for presence. The parsed CommentItem is dropped, so onSuccess
        // passes no data.
        if (jsonObject.getObject("result", CommentItem.class) != null) {
            if (this.service.listener != null) {
                this.service.listener.onSuccess();
            }
        } else {
            // Both stay null when "error" is missing, because error.getString then throws into the
            // outer catch. A failure reading "message" alone still lets code be assigned.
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
            // Uses the service's apiName and apiVersion, not the request's fields that the success
            // metric used.
            AppMonitor.Alarm.commitFail("LazShop", this.service.apiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.service.apiVersion}), code, message);
            if (this.service.listener != null) {
                this.service.listener.onFailure();
            }
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // The metric needs the response's return code and message, so it is skipped when
        // mtopResponse is null, while onFailure still fires.
        if (mtopResponse != null) {
            AppMonitor.Alarm.commitFail("LazShop", this.request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), this.request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        if (this.service.listener != null) {
            this.service.listener.onFailure();
        }
    }
}
