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

    private void showVatDialog(Context context, JSONObject jSONObject) {
        String str;
        View inflate = LayoutInflater.from(context).inflate(R.layout.arise_trade_dialog_vat_bottom_view, null);
        TextView textView = (FontTextView) inflate.findViewById(R.id.arise_trade_tax_vat_bottom_view_title);
        TextView textView2 = (FontTextView) inflate.findViewById(R.id.arise_trade_tax_vat_bottom_view_value);
        // Without "vatDetail", the bottom rows stay blank and the confirm button falls back to the
        // default text.
        JSONObject jSONObject2 = jSONObject.getJSONObject("vatDetail");
        if (jSONObject2 != null) {
            textView.setText(jSONObject2.getString("title"));
            textView2.setText(jSONObject2.getString("value"));
            if (jSONObject.getJSONObject("confirmButton") != null) {
                str = jSONObject.getJSONObject("confirmButton").getString("text");
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        View inflate2 = LayoutInflater.from(context).inflate(R.layout.arise_trade_dialog_vat_body_view, null);
        ((FontTextView) inflate2.findViewById(R.id.arise_trade_body_text_view)).setText(jSONObject.getString("content"));
        BottomSheetBuilder bottomSheetBuilder = new BottomSheetBuilder();
        bottomSheetBuilder.bindEngine(this.engine);
        bottomSheetBuilder.setTitle(jSONObject.getString("title"));
        // An empty or missing confirm text uses the localized default confirm string.
        bottomSheetBuilder.setConfirmText(TextUtils.isEmpty(str) ? context.getResources().getString(R.string.laz_trade_dialog_button_confirm) : str);
        bottomSheetBuilder.setCancelable(true);
        bottomSheetBuilder.setShowCloseButton(false);
        bottomSheetBuilder.setConfirmListener(new DismissBottomSheetListener());
        bottomSheetBuilder.setBottomView(inflate);
        bottomSheetBuilder.setContentView(inflate2);
        bottomSheetBuilder.build(context).show();
    }

    @Override // com.alvavia.android.trade.core.dinamic.event.tradeupdate.TradeUpdateEvent
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        // Any exception, including a missing "full_data", is swallowed, so the tap then does
        // nothing.
        try {
            if (objArr.length <= 1 || dxRuntimeContext.getContext() == null) {
                return;
            }
            Object obj = objArr[1];
            if (obj instanceof JSONObject) {
                showVatDialog(dxRuntimeContext.getContext(), ((JSONObject) obj).getJSONObject("full_data"));
            }
        } catch (Exception e) {
        }
    }
}
