/*
 * Writes voucher selection changes from a voucher dialog back into an order summary row,
 * optionally for one trade order inside that row. It is built with a voucher component, an index
 * array, the parsed summary and the row index. onApplyChanged updates the voucher details, stores
 * them in the summary and posts an EVENT_CODE_80003 event carrying the summary through the
 * ShowVoucherAppliedDialogV2Event's event center.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.presenter.VoucherAppliedBarPresenter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;

import java.util.Map;

final class VoucherAppliedListPresenter extends VoucherAppliedBarPresenter {

    final VoucherAppliedComponent voucherComponent;
    final OrderSummaryComponent summaryComponent;
    final int itemIndex;
    final Context eventContext;
    final ShowVoucherAppliedDialogV2Event outerEvent;
    /**
     * Only element 1 is read; when present it picks a trade order within the row.
     */
    final JSONArray voucherIndexes;
    VoucherAppliedListPresenter(ShowVoucherAppliedDialogV2Event outerEvent, Context context, TradeSilkRoadEngine engine, VoucherAppliedComponent component, JSONArray voucherIndexes, OrderSummaryComponent orderSummaryComponent,
                                int index, Context eventContext) {
        super(context, engine);
        this.outerEvent = outerEvent;
        voucherComponent = component;
        this.voucherIndexes = voucherIndexes;
        summaryComponent = orderSummaryComponent;
        itemIndex = index;
        this.eventContext = eventContext;
    }
    @Override
    public final void onApplyChanged(Map<String, Boolean> inApply) {
        AppliedDetails details = voucherComponent.getAppliedDetails();
        details.updateVoucherSelected(inApply);
        // With at least two entries, such as [3, 1], the details go to trade order 1 of row
        // itemIndex; with fewer entries the whole row is updated by the two-argument overload.
        if (voucherIndexes.size() >= 2) {
            // The cast from Object to int requires element 1 to be an Integer.
            int tradeOrderIndex = (int) voucherIndexes.get(1);
            summaryComponent.setVoucherAppliedData(details, itemIndex, tradeOrderIndex);
        } else {
            summaryComponent.setVoucherAppliedData(details, itemIndex);
        }
        // Posted after the summary is updated, so listeners receive the new selection.
        outerEvent.eventCenter.postQueued(LazEvent.Builder.of(PopLayerConstants.EVENT_CODE_80003, eventContext).setData(summaryComponent).build());
    }
}
