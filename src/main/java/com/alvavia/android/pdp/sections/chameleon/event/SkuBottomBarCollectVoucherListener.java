/*
 * Handles the reply to a voucher-collect request made from the SKU bottom bar, and turns it into a
 * success or failure toast. Errors and system errors always show the failure toast. A successful
 * reply is acted on only when it is an AriseCollectVoucherResponse; any other type produces no
 * toast and no event. Such a reply is read in one of two ways. When its async-success flag is set,
 * the voucher counts as collected. Otherwise the list of per-voucher results is searched for the
 * voucherId taken from the event params.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseCollectVoucherResponse;
import com.alvavia.android.pdp.core.parser.AriseCollectVoucherResponseModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Works like the plain collect listener, but on async success it also marks the voucher as
 * collected in the runtime container.
 */
class SkuBottomBarCollectVoucherListener implements IRemoteBaseListener {
    final DXAriseCollectVoucherEventHandler handler;
    /**
     * The event params: they supply voucherId and receive isCollected. This is the same object
     * that was handed to the constructor.
     */
    final JSONObject params;
    final DXRuntimeContext runtimeContext;

    SkuBottomBarCollectVoucherListener(DXAriseCollectVoucherEventHandler handler, JSONObject params,
            DXRuntimeContext runtimeContext) {
        this.handler = handler;
        this.params = params;
        this.runtimeContext = runtimeContext;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        boolean isCollectResponse = baseOutDo instanceof AriseCollectVoucherResponse;
        if (isCollectResponse) {
            // Starts true; the search loop below always overwrites it, with the matching status or
            // with false when no result matches.
            boolean collected = true;
            AriseCollectVoucherResponse collectVoucherResponse = (AriseCollectVoucherResponse) baseOutDo;
            // Only the async-success branch writes "isCollected". A per-voucher success shows the
            // toast but leaves the data unchanged.
            if (!collectVoucherResponse.getData().asyncSuccess) {
                if (collectVoucherResponse.data.data != null) {
                    List<AriseCollectVoucherResponseModel.CollectVoucherResult> collectResultList = collectVoucherResponse.data.data.collectVoucherResult;
                    // If the params have no voucherId, equals(null) is false for every result id,
                    // so the loop runs to its end and the failure toast shows.
                    String voucherId = this.params.getString("voucherId");
                    Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it = collectResultList.iterator();
                    // Example: results (v1, false), (v2, true) with voucherId v2 give collected
                    // true; voucherId v3 runs out of results and gives false.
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
                    // A reply with no inner data block is treated as a failed collect.
                    DXAriseCollectVoucherEventHandler.showCollectFailToast(this.handler);
                }
            } else {
                // This writes into the event params, not into the runtime data passed on the next
                // line.
                this.params.put("isCollected", (Object) 1);
                // The container gets the runtime data object itself, not a copy of it.
                DXAriseCollectVoucherEventHandler.updateContainerData(this.handler, this.runtimeContext.getData(), this.runtimeContext);
                DXAriseCollectVoucherEventHandler.showCollectSuccessToast(this.handler);
            }
            // Posted for failure outcomes as well, once the payload type matches.
            DXAriseCollectVoucherEventHandler.postCollectSuccessEvent(this.handler);
        }
    }
}
