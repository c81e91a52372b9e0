/*
 * Response listener for a delete-comment request that ignores the response. Each callback only
 * dereferences the service.
 */
package com.zalnotra.relationship.mtop;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class DeleteCommentServiceClosure extends LazAbsRemoteListener {
    final DeleteCommentService service;

    DeleteCommentServiceClosure(DeleteCommentService deleteCommentService) {
        this.service = deleteCommentService;
    }

    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // getClass on a null service throws NullPointerException; otherwise the call has no
        // effect.
        this.service.getClass();
    }

    public void onResultSuccess(JSONObject jsonObject) {
        this.service.getClass();
    }
}
