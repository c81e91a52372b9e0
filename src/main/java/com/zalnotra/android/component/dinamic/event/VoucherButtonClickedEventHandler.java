/*
 * Reacts to a voucher button tap in a DinamicX view by parsing the view's data into a voucher
 * model and choosing one action: open the voucher URL, copy its code, or collect it. Collection
 * hands a VoucherRequestCallback this handler, the runtime context and the model, so the result
 * can update the same data and view.
 */
package com.zalnotra.android.component.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;
import com.zalnotra.android.component.voucher.core.VoucherActionImpl;
import com.zalnotra.android.component.voucher.core.VoucherToaster;
import com.zalnotra.android.component.voucher.track.TrackingState;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class VoucherButtonClickedEventHandler extends b_2 {
    private Class<? extends VoucherItemModel> modelClass;

    /**
     * Package-private so VoucherRequestCallback can reach the toaster and tracker.
     */
    VoucherToaster voucherAction;
    TrackingState tracker;

    public VoucherButtonClickedEventHandler(VoucherToaster action, TrackingState state, Class clz) {
        this.voucherAction = action;
        this.tracker = state;
        this.modelClass = clz;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent dxEvent, Object[] arguments) {
        // A null model class falls back to VoucherItemModel, so subclasses are used only when
        // given.
        Class<? extends VoucherItemModel> clz = modelClass;
        String dataJson = "";
        // 当前存在泛型化，例如 eventHandler可能存在多个，要具体化到业务model上两种选择：1. 从参数传进来 2. 代码中写死
        if (clz == null) {
            dataJson = context.getData().toJSONString();
            clz = VoucherItemModel.class;
        } else {
            dataJson = context.getData().toJSONString();
        }
        VoucherItemModel voucher = JSON.parseObject(dataJson, clz);
        // Order matters: status 1 with a URL opens it; otherwise a code is copied; only with no
        // code is collection requested, even for status 1.
        if (voucher.voucherBizStatus.intValue() == 1 && !TextUtils.isEmpty(voucher.getUrl())) {
            // 已领取，并存在跳转链接，则直接跳转
            ((VoucherActionImpl) voucherAction).openVoucherUrl(voucher);
        } else {
            if (!TextUtils.isEmpty(voucher.voucherCode)) {
                // 存在优惠券码，则复制券码
                ((VoucherActionImpl) voucherAction).copyVoucherCode(context.getRootView(), voucher);
            } else {
                // 执行领券操作
                context.getRootView();
                ((VoucherActionImpl) voucherAction).collectVoucher(voucher, new VoucherRequestCallback(VoucherButtonClickedEventHandler.this,context, voucher));
            }
        }
    }
}
