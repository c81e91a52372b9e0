/*
 * Opens the voucher-applied dialog for one row of an order summary, chosen by the click path in
 * the payload. The path in click_index_array picks a row from full_data's summarys and, when it
 * has a second index, an entry in that row's groupItems. Only a row of type 6 with
 * voucherAppliedVO goes on. Its voucher data is wrapped in a temporary VOUCHER_APPLIED component,
 * and a VoucherAppliedListPresenter is bound to it and clicked programmatically.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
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

public final class ShowVoucherAppliedDialogV2Event extends TradeUpdateEvent {
    public ShowVoucherAppliedDialogV2Event(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("ShowVoucherAppliedDialogV2", engine, eventCenter);
    }

    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        if (objArr.length > 1) {
            Context context = dxRuntimeContext.getContext();
            if (context == null) {
                return;
            }
            Object arg = objArr[1];
            if (!(arg instanceof JSONObject)) {
                return;
            }
            JSONObject payload = (JSONObject) objArr[1];
            payload.getIntValue("click_index");
            JSONObject fullData = payload.getJSONObject("full_data");
            // The array is a path into the summary. For example, [2] selects summarys[2], and [2,
            // 1] selects summarys[2].groupItems[1]. A missing array ends the handler with no
            // dialog.
            JSONArray clickIndexArray = payload.getJSONArray("click_index_array");
            if (clickIndexArray != null) {
                if (clickIndexArray.size() <= 0) {
                    return;
                }
                JSONArray summarys = fullData.getJSONObject("fields").getJSONArray("summarys");
                // The first index goes through String.valueOf before parsing, so it works whether
                // the JSON holds a number or a numeric string.
                int rowIndex = Integer.parseInt(String.valueOf(clickIndexArray.get(0)));
                JSONObject summaryRow = summarys.getJSONObject(rowIndex);
                if (clickIndexArray.size() >= 2) {
                    // The second index is cast straight to Integer, so unlike the first it must be
                    // stored as a JSON number.
                    int groupIndex = (Integer) clickIndexArray.get(1);
                    summaryRow = summaryRow.getJSONArray("groupItems").getJSONObject(groupIndex);
                }
                OrderSummaryComponent orderSummaryComponent = new OrderSummaryComponent(fullData);
                SummaryItem summaryItem = new SummaryItem();
                summaryItem.voucherAppliedVO = summaryRow.getJSONObject("voucherAppliedVO");
                // The selected row must carry a "type" value, since it is unboxed directly.
                summaryItem.type = summaryRow.getInteger("type").intValue();
                // Only summary rows of type 6 that carry voucher data open the dialog
                if (summaryItem.type != 6 || summaryItem.voucherAppliedVO == null) {
                    return;
                }
                JSONObject componentData = new JSONObject();
                // These puts change the voucher object inside full_data itself, and that same
                // object becomes the temporary component's fields.
                summaryItem.voucherAppliedVO.put("inSummary", Boolean.TRUE);
                summaryItem.voucherAppliedVO.put("riskTipsIcon", summaryRow.get("riskTipsIcon"));
                componentData.put("tag", ComponentTag.VOUCHER_APPLIED.desc);
                // The component gets a fixed id "temp" and type "biz", because it exists only to
                // feed this dialog and is not part of the page's component tree.
                componentData.put("id", "temp");
                componentData.put("type", "biz");
                componentData.put("fields", summaryItem.voucherAppliedVO);
                VoucherAppliedComponent voucherAppliedComponent = new VoucherAppliedComponent(componentData);
                VoucherAppliedBarPresenter voucherAppliedListPresenter = new VoucherAppliedListPresenter(this, context, this.engine, voucherAppliedComponent, clickIndexArray, orderSummaryComponent, rowIndex, context);
                voucherAppliedListPresenter.bindComponent(voucherAppliedComponent);
                // Passing a null view triggers the presenter's click handling directly, without a
                // tap on any bar.
                voucherAppliedListPresenter.onClick(null);
            }
        }
    }
}
