/*
 * Bridges a voucher dialog opened from an order summary row back into that summary.
 * ShowVoucherAppliedDialogEvent builds it with a temporary voucher component, the parsed summary
 * and the row index. When the user changes the voucher selection, onApplyChanged updates the
 * voucher details and writes them into the summary row at itemIndex. It then posts an
 * EVENT_CODE_80003 event carrying the updated summary component through the outer event's event
 * center.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;

import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.presenter.VoucherAppliedBarPresenter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;

import java.util.Map;

/**
 * OrderSummaryVo弹窗交互处理，只有当VoucherApplied类型的组件直接更新OrderSummary组件，然后进行发事件
 */
final class OrderSummaryVoucherPresenter extends VoucherAppliedBarPresenter {

    final VoucherAppliedComponent voucherComponent;
    final OrderSummaryComponent summaryComponent;
    /**
     * Position of the summary row the dialog was opened from; it selects which row
     * setVoucherAppliedData overwrites.
     */
    final int itemIndex;
    final Context eventContext;
    /**
     * Held only to reach its eventCenter, so the change event goes through the same center as the
     * event that opened the dialog.
     */
    final ShowVoucherAppliedDialogEvent outerEvent;
    OrderSummaryVoucherPresenter(ShowVoucherAppliedDialogEvent outerEvent, Context context, TradeSilkRoadEngine engine, VoucherAppliedComponent component, OrderSummaryComponent orderSummaryComponent,
      int index, Context eventContext) {
        super(context, engine);
        this.outerEvent = outerEvent;
        voucherComponent = component;
        summaryComponent = orderSummaryComponent;
        itemIndex = index;
        this.eventContext = eventContext;
    }
    /**
     * The selection is applied to the details before they are handed to the summary, and the event
     * is posted last, so listeners receive the summary with the new selection already in place.
     */
    @Override
    public final void onApplyChanged(Map<String, Boolean> inApply) {
        AppliedDetails details = voucherComponent.getAppliedDetails();
        details.updateVoucherSelected(inApply);
        summaryComponent.setVoucherAppliedData(details, itemIndex);
        outerEvent.eventCenter.postQueued(LazEvent.Builder.of(PopLayerConstants.EVENT_CODE_80003, eventContext).setData(summaryComponent).build());
    }
}
