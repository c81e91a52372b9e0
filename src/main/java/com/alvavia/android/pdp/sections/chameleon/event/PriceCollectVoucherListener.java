/*
 * Finishes a collect-voucher request with three steps. It removes the auth receiver, has the
 * handler process the outcome with this runtime context, and then notifies pending collect
 * waiters. Errors and system errors run handleCollectFailure as the middle step. Success hands the
 * typed response to handleCollectResponse. Waiters are notified only after the response or the
 * failure has been handled.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alvavia.android.pdp.core.detail.AriseCollectVoucherResponse;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The auth receiver is unregistered first on every path, so it is never left registered after the
 * request finishes.
 */
class PriceCollectVoucherListener implements IRemoteBaseListener {
    final DXAriseCollectVoucherEventHandler handler;
    /**
     * Passed to both the failure handler and the response handler.
     */
    final DXRuntimeContext runtimeContext;

    PriceCollectVoucherListener(DXAriseCollectVoucherEventHandler handler, DXRuntimeContext runtimeContext) {
        this.handler = handler;
        this.runtimeContext = runtimeContext;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.unregisterAuthReceiver(this.handler);
        this.handler.handleCollectFailure(this.runtimeContext);
        // Pending waiters are notified on failure as well, so they are not left waiting.
        DXAriseCollectVoucherEventHandler.notifyPendingCollectSuccess(this.handler);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.unregisterAuthReceiver(this.handler);
        this.handler.handleCollectFailure(this.runtimeContext);
        DXAriseCollectVoucherEventHandler.notifyPendingCollectSuccess(this.handler);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        DXAriseCollectVoucherEventHandler.unregisterAuthReceiver(this.handler);
        // For an unexpected payload type, pending waiters are not notified.
        if (baseOutDo instanceof AriseCollectVoucherResponse) {
            DXAriseCollectVoucherEventHandler.handleCollectResponse(this.handler, this.runtimeContext, (AriseCollectVoucherResponse) baseOutDo);
            DXAriseCollectVoucherEventHandler.notifyPendingCollectSuccess(this.handler);
        }
    }
}
