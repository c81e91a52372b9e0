/*
 * Click handler that records the tap through OrderTotalHolder and then opens a bottom sheet about
 * VAT for the given TotalPayment. The header shows the VAT detail title and value, and the body
 * shows the VAT content under the VAT title. The sheet's single confirm button only closes the
 * sheet through DismissListener.
 */
package com.alvavia.android.trade.core.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvavia.android.trade.core.mode.entity.TotalPayment;
import com.alvavia.android.trade.core.panel.BottomSheetBuilder;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

final class VatDetailClickListener implements View.OnClickListener {
    final OrderTotalHolder holder;
    final TotalPayment payment;

    VatDetailClickListener(OrderTotalHolder holder, TotalPayment payment){
        this.holder = holder;
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        OrderTotalHolder.trackVatTipClick(holder);
        View view = LayoutInflater.from(holder.context).inflate(R.layout.arise_trade_dialog_vat_bottom_view, null);
        TextView title = (FontTextView) view.findViewById(R.id.arise_trade_tax_vat_bottom_view_title);
        TextView value = (FontTextView) view.findViewById(R.id.arise_trade_tax_vat_bottom_view_value);
        String option = null;
        // When vatDetail is null, the header views keep their layout text and option stays null.
        // Inside this branch getVatTaxTip() is dereferenced, so it must be non-null whenever
        // vatDetail is.
        if (payment.getVatDetail() != null) {
            title.setText(payment.getVatDetail().getString("title"));
            value.setText(payment.getVatDetail().getString("value"));
            if (payment.getVatTaxTip().getJSONObject("confirmButton") != null){
                option = payment.getVatTaxTip().getJSONObject("confirmButton").getString("text");
            }
        }
        View bodyView = LayoutInflater.from(holder.context).inflate(R.layout.arise_trade_dialog_vat_body_view, null);
        FontTextView textView = bodyView.findViewById(R.id.arise_trade_body_text_view);
        textView.setText(payment.getVatContent());
        BottomSheetBuilder builder = new BottomSheetBuilder();
        builder.setEngine(holder.engine);
        builder.setTitle(payment.getVatTitle());
        // A missing or empty confirmButton text falls back to the localized confirm string.
        builder.setConfirmText(
                TextUtils.isEmpty(option) ? holder.context.getResources().getString(R.string.laz_trade_dialog_button_confirm) : option
        );
        // Only the confirm button is shown, and its listener simply dismisses the sheet, so the
        // sheet has no other action.
        builder.setShowConfirmButton(true);
        builder.setShowCancelButton(false);
        builder.setConfirmListener(new DismissListener());
        builder.setHeaderView(view);
        builder.setContentView(bodyView);
        // A new sheet with freshly inflated views is built and shown on every click.
        builder.build(holder.context).show();
    }
}
