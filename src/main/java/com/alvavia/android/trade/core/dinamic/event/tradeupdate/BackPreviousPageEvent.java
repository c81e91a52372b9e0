/*
 * Handles the "BackPreviousPage" template event by either closing a retention popup or finishing
 * the engine's activity. When the engine context is the shipping tool activity and the payload at
 * index 1 has retentionType "productDiscountForAddCard", only the popup is hidden and the page
 * stays open. In every other case an Activity context is finished. A context that is not an
 * Activity is ignored.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class BackPreviousPageEvent extends TradeUpdateEvent {
    public BackPreviousPageEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("BackPreviousPage", engine, eventCenter);
    }

    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        Context context = this.engine.getContext();
        if (context instanceof Activity) {
            // Index 1 holds the template payload, so an array shorter than two skips the popup
            // check and goes straight to finishing the activity.
            if ((context instanceof LazShippingToolActivity) && objArr.length >= 2) {
                Object obj = objArr[1];
                if ((obj instanceof JSONObject) && TextUtils.equals(((JSONObject) obj).getString("retentionType"), "productDiscountForAddCard")) {
                    ((LazShippingToolActivity) context).hideRetentionPopup();
                    // Returning here keeps the activity alive, so the popup closes without leaving
                    // the page.
                    return;
                }
            }
            ((Activity) context).finish();
        }
    }
}
