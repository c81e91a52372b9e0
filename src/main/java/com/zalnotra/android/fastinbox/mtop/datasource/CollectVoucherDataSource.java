/*
 * Sends one POST request to the voucher-collect API and reports the outcome asynchronously through
 * the callback, used as a CollectVoucherView. The body is the voucher's seller, voucher and spread
 * IDs serialized as JSON. A response with data leads to onCollectVoucher with the parsed
 * CollectVoucherModel; a missing body or data, or an error callback, leads to onCollectResult with
 * code 1 and the server's message. Nothing is returned to the caller.
 */
package com.zalnotra.android.fastinbox.mtop.datasource;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.fastinbox.msg.adapter.bo.CollectVoucherBO;
import com.zalnotra.android.fastinbox.widget.CollectVoucherView;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.model.CollectVoucherModel;
import com.zalnotra.msg.mtop.response.CollectVoucherResponse;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class CollectVoucherDataSource{
    /**
     * 领取代金券
     */
    public final void collectVoucher(final CollectVoucherBO collectVoucherBO, final CollectVoucherCallback callback) {
        MtopRequestBuilder request = new MtopRequestBuilder("mtop.lazada.message.inbox.voucher.collect");
        Map<String, Object> map = new HashMap<>();
        // collectVoucherBO and its voucher must be non-null, or a NullPointerException is thrown
        // here before any request is made.
        map.put("sellerId",collectVoucherBO.voucher.getSellerId());
        map.put("voucherId",collectVoucherBO.voucher.getVoucherId());
        map.put("spreadId",collectVoucherBO.voucher.getSpreadId());
        request.setData(JSON.toJSONString(map));
        request.setMethod(MethodEnum.POST);
        request.enableWua();
        // Sets the response type, so the cast to CollectVoucherResponse in onSuccess matches what
        // the listener receives.
        request.setResponseClass(CollectVoucherResponse.class);
        request.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A success with no body or no data is reported the same way as an error: code 1
                // plus retMsg.
                if (baseOutDo != null && baseOutDo.getData() != null) {
                    CollectVoucherResponse collectVoucherResponse = (CollectVoucherResponse) baseOutDo;
                    CollectVoucherModel collectVoucherModel = collectVoucherResponse.getData();
                    ((CollectVoucherView) callback).onCollectVoucher(collectVoucherBO, collectVoucherModel);
                } else {
                    ((CollectVoucherView) callback).onCollectResult(1, mtopResponse.getRetMsg());
                }
            }

            // Errors also use code 1, so the view cannot tell the two failure paths apart by code.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                ((CollectVoucherView) callback).onCollectResult(1, mtopResponse.getRetMsg());
            }
        });
        // Called last, after the body, method, response class and listener are all configured.
        request.send();

    }

}
