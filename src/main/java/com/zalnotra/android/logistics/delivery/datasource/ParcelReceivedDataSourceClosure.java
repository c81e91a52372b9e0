/*
 * Turns a remote-call result into ParcelReceivedCallback calls. The callback comes in through the
 * constructor and is held in a final field. onFailed is called only when an error arrives with a
 * non-null response. onSuccess is called only when the success payload carries a "result" flag
 * equal to Boolean.TRUE.
 */
package com.zalnotra.android.logistics.delivery.datasource;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class ParcelReceivedDataSourceClosure extends LazAbsRemoteListener {
    final ParcelReceivedCallback callback;

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMessage) {
        if (mtopResponse != null)
            callback.onFailed();
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        // A missing payload, a missing "result" key or a false flag calls neither callback method,
        // so the caller hears nothing in those cases.
        if (callback != null && data != null && Boolean.TRUE.equals(data.getBoolean("result")))
            callback.onSuccess();
    }

    ParcelReceivedDataSourceClosure(final ParcelReceivedCallback callback) {
        this.callback = callback;
    }
}
