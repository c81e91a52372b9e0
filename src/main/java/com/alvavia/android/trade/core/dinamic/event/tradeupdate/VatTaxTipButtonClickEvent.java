/*
 * Handles the VAT tax tip button by showing a bottom sheet built from the payload's full_data. The
 * payload's "title" and "content" fill the sheet's header and body. A vatDetail block, when
 * present, fills a bottom view with its title and value and allows a custom confirm-button text.
 * The confirm button only dismisses the sheet through DismissBottomSheetListener. Exceptions
 * during handling are swallowed, so bad data shows nothing.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.panel.BottomSheetBuilder;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

@SuppressLint({"MissingPermission"})
public final class VatTaxTipButtonClickEvent extends TradeUpdateEvent {
    public VatTaxTipButtonClickEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("VatTaxTipButtonClick", engine, eventCenter);
    }

    // Without vatDetail, the bottom view is still added but its text views keep their layout
    // defaults, and the confirm text stays null.
    private void showVatDialog(Context context, JSONObject fullData) {
        String confirmText;
        View bottomView = LayoutInflater.from(context).inflate(R.layout.arise_trade_dialog_vat_bottom_view, null);
        TextView titleView = (FontTextView) bottomView.findViewById(R.id.arise_trade_tax_vat_bottom_view_title);
        TextView valueView = (FontTextView) bottomView.findViewById(R.id.arise_trade_tax_vat_bottom_view_value);
        JSONObject vatDetail = fullData.getJSONObject("vatDetail");
        if (vatDetail != null) {
            titleView.setText(vatDetail.getString("title"));
            valueView.setText(vatDetail.getString("value"));
            // The confirm-button text is only read when vatDetail exists. For example, a
            // confirmButton with no vatDetail is ignored.
            if (fullData.getJSONObject("confirmButton") != null) {
                confirmText = fullData.getJSONObject("confirmButton").getString("text");
            } else {
                confirmText = null;
            }
        } else {
            confirmText = null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.arise_trade_dialog_vat_body_view, null);
        ((FontTextView) contentView.findViewById(R.id.arise_trade_body_text_view)).setText(fullData.getString("content"));
        BottomSheetBuilder bottomSheetBuilder = new BottomSheetBuilder();
        bottomSheetBuilder.bindEngine(this.engine);
        bottomSheetBuilder.setTitle(fullData.getString("title"));
        // An empty or missing confirm text falls back to the default confirm string resource.
        bottomSheetBuilder.setConfirmText(TextUtils.isEmpty(confirmText) ? context.getResources().getString(R.string.laz_trade_dialog_button_confirm) : confirmText);
        bottomSheetBuilder.setCancelable(true);
        // With no close button, the user leaves through the confirm button or by cancelling the
        // sheet.
        bottomSheetBuilder.setShowCloseButton(false);
        bottomSheetBuilder.setConfirmListener(new DismissBottomSheetListener());
        bottomSheetBuilder.setBottomView(bottomView);
        bottomSheetBuilder.setContentView(contentView);
        bottomSheetBuilder.build(context).show();
    }

    @Override // com.alvavia.android.trade.core.dinamic.event.tradeupdate.TradeUpdateEvent
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        try {
            // A call without a payload, or with no context, returns before anything is inflated.
            if (objArr.length <= 1 || dxRuntimeContext.getContext() == null) {
                return;
            }
            Object obj = objArr[1];
            if (obj instanceof JSONObject) {
                // A missing full_data makes showVatDialog throw, and the exception is caught
                // below, so no sheet is shown.
                showVatDialog(dxRuntimeContext.getContext(), ((JSONObject) obj).getJSONObject("full_data"));
            }
        } catch (Exception e) {
        }
    }
}
