/*
 * Serves as the listener of a voucher collect request for one row. A success calls showCollected
 * on the holder with the item. An error or a system error shows the response's message as a short
 * toast, if there is one.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalnotra.android.fastinbox.msg.adapter.bo.LeftImageBO;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Result of collecting a subscription voucher from an inbox row: success shows the row as
 * collected, a failure shows the server's message.
 */
final class VoucherCollectResultListener extends MsgSimpleRemoteBaseListener {
    private final LeftImageViewHolder viewHolder;
    private final LeftImageBO item;

    VoucherCollectResultListener(LeftImageViewHolder viewHolder, LeftImageBO item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object responseObj) {
        viewHolder.showCollected(item);
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
        // A missing response or an empty message gives no toast, so such a failure passes without
        // any sign on screen.
        String msg = mtopResponse == null ? null : mtopResponse.getRetMsg();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(viewHolder.itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object responseObj) {
        // System errors take the same path as other errors.
        onError(requestType, mtopResponse, responseObj);
    }
}
