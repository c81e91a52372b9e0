/*
 * Handles the reply to collecting the new-user voucher shown in the SKU price section. Errors and
 * system errors show the failure toast. A reply of the collect type is checked against the voucher
 * id read from the runtime data. If the reply reports async success, or holds a matching result
 * with a positive status, isCollected is set to 1 on that voucher object and a copy of the runtime
 * data is pushed to the container through the handler. In every other case the failure toast
 * shows.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseCollectVoucherResponse;
import com.alvavia.android.pdp.core.parser.AriseCollectVoucherResponseModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Iterator;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Collect listener for the new-user voucher. Its id comes from the runtime data's "newUserVoucher"
 * rather than from the event params.
 */
class SkuPriceCollectVoucherListener implements IRemoteBaseListener {
    final DXAriseCollectVoucherEventHandler handler;
    /**
     * The only source of the voucher id and the data that updateContainerData later receives.
     */
    final DXRuntimeContext runtimeContext;

    SkuPriceCollectVoucherListener(DXAriseCollectVoucherEventHandler handler, DXRuntimeContext runtimeContext) {
        this.handler = handler;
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
            // Stays true only when a matching result has a positive status; no match, or a
            // negative status, sets it to false.
            boolean collected = true;
            // A shallow copy: "newUserVoucher" is still the same object as in the runtime data, so
            // writing to it also changes the original.
            JSONObject newData = new JSONObject(this.runtimeContext.getData());
            JSONObject newUserUser = newData.getJSONObject("newUserVoucher");
            // If "newUserVoucher" is missing, this line throws and nothing is shown or posted.
            String voucherId = newUserUser.getString("voucherId");
            if (!((AriseCollectVoucherResponse) baseOutDo).getData().asyncSuccess) {
                // A null inner data block means there are no per-voucher results, so the failure
                // toast shows.
                AriseCollectVoucherResponseModel.Data data = ((AriseCollectVoucherResponse) baseOutDo).data.data;
                if (data != null) {
                    // Example: the voucher id is n1 and the results are (n0, true), (n1, false).
                    // The second result matches, collected becomes false, and no container update
                    // happens.
                    Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it = data.collectVoucherResult.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            collected = false;
                            break;
                        }
                        AriseCollectVoucherResponseModel.CollectVoucherResult collectResult = it.next();
                        // The first result for this voucher decides the outcome.
                        if (collectResult.voucherId.equals(voucherId)) {
                            // The container is refreshed only for a positive status. A negative
                            // status turns the toast into a failure.
                            if (collectResult.status) {
                                newUserUser.put("isCollected", (Object) 1);
                                DXAriseCollectVoucherEventHandler.updateContainerData(this.handler, newData, this.runtimeContext);
                            } else {
                                collected = false;
                            }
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
                // An async success skips the result list entirely, so the voucher id does not have
                // to appear in any result.
                newUserUser.put("isCollected", (Object) 1);
                // newData carries the changed voucher object, because that object is shared with
                // the runtime data.
                DXAriseCollectVoucherEventHandler.updateContainerData(this.handler, newData, this.runtimeContext);
                DXAriseCollectVoucherEventHandler.showCollectSuccessToast(this.handler);
            }
            // Posted whatever the outcome, once the payload type matches.
            DXAriseCollectVoucherEventHandler.postCollectSuccessEvent(this.handler);
        }
    }
}
