/*
 * Turns the collect-voucher response for one voucher into a toast on
 * DXAriseCollectVoucherEventHandler. On success the outcome is decided in order. An asyncSuccess
 * flag wins outright. Otherwise the per-voucher results are searched for the voucherId taken from
 * the request params. Missing result data counts as failure. Error and system-error callbacks
 * always show the failure toast and never post the collect event.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseCollectVoucherResponse;
import com.alvavia.android.pdp.core.parser.AriseCollectVoucherResponseModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows the collect result as a toast and posts the collect event in every success branch, even
 * when the toast reports failure.
 */
class BottomBarCollectVoucherListener implements IRemoteBaseListener {
    final DXAriseCollectVoucherEventHandler handler;
    /**
     * Request parameters; only "voucherId" is read from them, to pick this voucher's entry out of
     * the results.
     */
    final JSONObject params;

    BottomBarCollectVoucherListener(DXAriseCollectVoucherEventHandler handler, JSONObject params) {
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
    }

    /**
     * Only an AriseCollectVoucherResponse is handled. Any other payload does nothing: no toast and
     * no event.
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        boolean isCollectResponse = baseOutDo instanceof AriseCollectVoucherResponse;
        if (isCollectResponse) {
            // Only read in the non-async path, where the loop always assigns it before the test
            // below.
            boolean collected = true;
            AriseCollectVoucherResponse collectVoucherResponse = (AriseCollectVoucherResponse) baseOutDo;
            // An async success counts as collected without checking the per-voucher results.
            if (!collectVoucherResponse.getData().asyncSuccess) {
                // A null inner data object means the server sent no per-voucher results, and this
                // counts as failure.
                if (collectVoucherResponse.data.data != null) {
                    List<AriseCollectVoucherResponseModel.CollectVoucherResult> collectResultList = collectVoucherResponse.data.data.collectVoucherResult;
                    // A missing voucherId gives null, and equals(null) is false for every entry.
                    // The loop then reaches the end, and the voucher counts as not collected.
                    String voucherId = this.params.getString("voucherId");
                    // A null result list throws here. An empty list means the voucher is not
                    // collected.
                    Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it = collectResultList.iterator();
                    // Example: with results [{A, true}, {B, false}] and voucherId B, A is skipped,
                    // the loop stops at B, and collected becomes false, so the fail toast shows.
                    while (true) {
                        if (!it.hasNext()) {
                            collected = false;
                            break;
                        }
                        AriseCollectVoucherResponseModel.CollectVoucherResult collectResult = it.next();
                        // The first result for this voucher decides the outcome.
                        if (collectResult.voucherId.equals(voucherId)) {
                            collected = collectResult.status;
                            break;
                        }
                    }
                    if (collected) {
                        DXAriseCollectVoucherEventHandler.showCollectSuccessToast(this.handler);
                    } else {
                        DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
                    }
                } else {
                    DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
                }
            } else {
                DXAriseCollectVoucherEventHandler.showCollectSuccessToast(this.handler);
            }
            // Runs on failure too, as long as the payload type matched.
            DXAriseCollectVoucherEventHandler.postCollectSuccessEvent(this.handler);
        }
    }
}
