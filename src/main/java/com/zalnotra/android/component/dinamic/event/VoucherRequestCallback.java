/*
 * Receives the result of collecting a voucher started by VoucherButtonClickedEventHandler. Error
 * messages and each response's message are shown through the handler's toaster; a successful
 * response also marks the tracker, sets the voucher status to 1 in both model and template data,
 * and rebinds the card view held in the root view's tag.
 */
package com.zalnotra.android.component.dinamic.event;

import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.zalnotra.android.component.voucher.bean.VoucherItemModel;
import com.zalnotra.android.component.voucher.bean.VoucherResponseModel;
import com.zalnotra.android.component.voucher.callback.VoucherCollectCallback;
import com.zalnotra.android.component.voucher.view.AbstractVoucherCardView;
import com.taobao.android.dinamicx.DXRuntimeContext;

/// eventHandler, context, voucher
final class VoucherRequestCallback implements VoucherCollectCallback {
    final VoucherButtonClickedEventHandler handler;
    final DXRuntimeContext context;
    final VoucherItemModel model;

    VoucherRequestCallback(VoucherButtonClickedEventHandler handler, DXRuntimeContext context, VoucherItemModel model) {
        this.handler = handler;
        this.context = context;
        this.model = model;
    }

    @Override
    public final void onError(String msg) {
        try {
            // Any exception while toasting the error is swallowed without logging.
            handler.voucherAction.showToast(msg, context.getRootView());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSuccess(VoucherResponseModel result) {
        try {
            if (result.isSuccess()) {
                handler.tracker.markTracked();
                // 修改数据状态，并重新渲染页面
                model.voucherBizStatus = 1;
                // The handler re-parses this data on each tap, so writing 1 here sends the next
                // tap to the open or copy branch.
                context.getData().put("voucherBizStatus", Integer.valueOf(1));
                // The root view's tag must be the card view; rebinding at its own position redraws
                // it with the updated data.
                AbstractVoucherCardView cardView = (AbstractVoucherCardView) context.getRootView().getTag();
                cardView.bindData(cardView.getPosition(), context.getData());
            }
            handler.voucherAction.showToast(result.showMessage(), context.getRootView());
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                v_2.c(e, com.ali.ha.fulltrace.a_2.a("DXOnLazVoucherActionButtonClickedEventHandler handleEvent exception:"),
                        "DXOnLazVoucherActionButtonClickedEventHandler");
            }
        }
    }
}
