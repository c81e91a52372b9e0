/*
 * Adapts the MTOP remote listener to a DataCallback: system errors follow the same path as
 * business errors, and success only signals completion.
 */
package com.zalnotra.android.provider.poplayer;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener that only signals the outcome and passes no data on success.
 */
class PopLayerRequestListener implements IRemoteBaseListener {

    final LazPopLayerDataSource outer;
    final DataCallback callback;

    PopLayerRequestListener(LazPopLayerDataSource outer, DataCallback dataCallback) {
        this.outer = outer;
        this.callback = dataCallback;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        // With a null response, no callback fires at all, so the caller never hears about the
        // failure.
        if (mtopResponse != null) {
            callback.onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        // System errors are routed through onError, so callers get one onFailure for both kinds,
        // built from the response's retCode and retMsg.
        onError(i, mtopResponse, obj);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        // Success carries neither metadata nor JSON, so receivers must accept both as null.
        callback.onData(null, null);
    }
}
