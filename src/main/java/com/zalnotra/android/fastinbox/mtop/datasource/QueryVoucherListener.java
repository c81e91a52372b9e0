/*
 * Receives the voucher query's answer for one business object and forwards it to the view. The
 * callback must also implement CollectVoucherView, because every branch casts it to that type. A
 * response with data fills collectVoucherBO.voucher and asks the view to show it; anything else
 * reports code 0 with an empty message.
 */
package com.zalnotra.android.fastinbox.mtop.datasource;

import com.zalnotra.android.fastinbox.msg.adapter.bo.CollectVoucherBO;
import com.zalnotra.android.fastinbox.widget.CollectVoucherView;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.response.QueryVoucherResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the voucher query. On success it stores the fetched voucher into the business
 * object, then shows it.
 */
class QueryVoucherListener extends MsgSimpleRemoteBaseListener {
    final CollectVoucherCallback callback;
    final CollectVoucherBO collectVoucherBO;
    final CollectVoucherDataSource source;

    QueryVoucherListener(CollectVoucherDataSource source, CollectVoucherCallback callback, CollectVoucherBO collectVoucherBO) {
        this.source = source;
        this.callback = callback;
        this.collectVoucherBO = collectVoucherBO;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Missing data is reported as result code 0 with an empty message, the same as a network
        // error, so the view cannot tell the two apart.
        if (baseOutDo != null && baseOutDo.getData() != null) {
            // Assumes the response object of this request is a QueryVoucherResponse; any other
            // type would throw ClassCastException.
            QueryVoucherResponse queryVoucherResponse = (QueryVoucherResponse) baseOutDo;
            // This mutates the shared business object in place, so a later collect uses this
            // voucher's ids.
            collectVoucherBO.voucher = queryVoucherResponse.getData();
            ((CollectVoucherView) callback).showVoucher(collectVoucherBO);
        } else {
            ((CollectVoucherView) callback).onCollectResult(0, "");
        }
    }

    /**
     * Failures take the same empty report, which CollectVoucherViewHolder turns into no toast at
     * all.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        ((CollectVoucherView) callback).onCollectResult(0, "");
    }
}
