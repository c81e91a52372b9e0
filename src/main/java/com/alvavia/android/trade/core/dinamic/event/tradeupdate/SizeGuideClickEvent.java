/*
 * Handles the mini-checkout size guide click by opening the payload's sizeChartURL in a web-page
 * bottom sheet. An empty or missing URL, or a call without a payload, shows nothing.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.panel.ShippingH5PageBottomSheetDialog;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class SizeGuideClickEvent extends TradeUpdateEvent {
    public SizeGuideClickEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("miniCheckoutSizeGuideClick", engine, eventCenter);
    }

    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        if (objArr.length > 1) {
            // The payload at index 1 is cast to JSONObject without a type check.
            String string = ((JSONObject) objArr[1]).getString("sizeChartURL");
            if (!TextUtils.isEmpty(string)) {
                ShippingH5PageBottomSheetDialog shippingH5PageBottomSheetDialog = new ShippingH5PageBottomSheetDialog();
                shippingH5PageBottomSheetDialog.init(string);
                // The content area takes three quarters of the available height.
                shippingH5PageBottomSheetDialog.setContentHeightRatio(0.75f);
                shippingH5PageBottomSheetDialog.setCancelable(true);
                shippingH5PageBottomSheetDialog.setCloseVisible(true);
                shippingH5PageBottomSheetDialog.setTitleVisible(true);
                // The root view's context must be a FragmentActivity to supply the fragment
                // manager. The sheet is added under the tag "sizeHelp".
                shippingH5PageBottomSheetDialog.show(((FragmentActivity) dxRuntimeContext.getRootView().getContext()).getSupportFragmentManager(), "sizeHelp");
            }
        }
    }
}
