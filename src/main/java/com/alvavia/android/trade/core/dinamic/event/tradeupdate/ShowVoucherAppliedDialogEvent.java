/*
 * Opens the applied-voucher dialog from either a standalone voucher bar or one order summary row.
 * The second argument decides the case. A JSONObject without click_index treats the node data as a
 * voucher component, and a plain VoucherAppliedBarPresenter opens the dialog. A click_index, or a
 * non-JSON argument with index 0, reads that summary row. A row of type 6 with voucher data is
 * wrapped in a temporary component and shown through OrderSummaryVoucherPresenter, which writes
 * changes back to the summary.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.mode.entity.SummaryItem;
import com.alvavia.android.trade.core.presenter.VoucherAppliedBarPresenter;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ShowVoucherAppliedDialogEvent extends TradeUpdateEvent {
    public ShowVoucherAppliedDialogEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
        super("ShowVoucherAppliedDialog", tradeSilkRoadEngine, eventCenter);
    }

    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // The payload must sit at index 1, so one argument or none is ignored.
        if (args.length <= 1) {
            return;
        }

        Context context = dxRuntimeContext.getContext();
        if (context == null) {
            return;
        }

        // Stays true only for a JSON payload without click_index; for example {"click_index":"2"}
        // sets it false and selects row 2.
        boolean isOrderSummary = true;
        int itemIndex = 0;
        Object arg = args[1];
        if (arg instanceof JSONObject) {
            JSONObject argData = (JSONObject) arg;
            if (!TextUtils.isEmpty(((JSONObject)arg).getString("click_index"))) {
                isOrderSummary = false;
                itemIndex = argData.getIntValue("click_index");
            }
        } else {
            // A non-JSON argument also goes to the summary path, reading row 0.
            isOrderSummary = false;
        }

        if (isOrderSummary) {
            VoucherAppliedComponent voucherComponent = new VoucherAppliedComponent(dxRuntimeContext.getData());
            VoucherAppliedBarPresenter presenter = new VoucherAppliedBarPresenter(context, engine);
            presenter.bindComponent(voucherComponent);
            // onClick(null) opens the dialog without a real view click, after bindComponent has
            // supplied the data it reads.
            presenter.onClick(null);
        } else {
            OrderSummaryComponent summaryComponent = new OrderSummaryComponent(dxRuntimeContext.getData());
            // The index is used directly, so it must fall inside the summary's item list.
            SummaryItem item = summaryComponent.getSummaryItems().get(itemIndex);
            // Rows of any other type, or without voucher data, open nothing.
            if (item.type == 6 && item.voucherAppliedVO != null) {
                JSONObject data = new JSONObject();
                // The row's voucher object is changed in place, marking it as shown in a summary
                // and carrying the row's risk tips icon into the dialog.
                item.voucherAppliedVO.put("inSummary", true);
                item.voucherAppliedVO.put("riskTipsIcon", item.riskTipsIcon);
                data.put("tag", ComponentTag.VOUCHER_APPLIED.desc);
                data.put("id", "temp");
                data.put("type", "biz");
                // The fields, tag, id "temp" and type "biz" form the shape the
                // VoucherAppliedComponent constructor reads.
                data.put("fields", item.voucherAppliedVO);
                VoucherAppliedComponent voucherComponent = new VoucherAppliedComponent(data);
                // This event is passed as the outer event so the presenter can post through its
                // eventCenter; the same context serves as both presenter context and event
                // context.
                VoucherAppliedBarPresenter presenter = new OrderSummaryVoucherPresenter(this, context, engine, voucherComponent, summaryComponent, itemIndex, context);
                presenter.bindComponent(voucherComponent);
                presenter.onClick(null);
            }
        }
    }
}
