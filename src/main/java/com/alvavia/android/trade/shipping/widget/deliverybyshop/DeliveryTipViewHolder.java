/*
 * Binds a tip row of the delivery option list, showing the option's promoted text in the option's
 * own color.
 */
package com.alvavia.android.trade.shipping.widget.deliverybyshop;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.core.mode.entity.DeliveryOption;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class DeliveryTipViewHolder extends RecyclerView.ViewHolder {
    private FontTextView tipText;

    public DeliveryTipViewHolder(@NonNull View view) {
        super(view);
        this.tipText = (FontTextView) view.findViewById(R.id.trade_delivery_option_dialog_tip_text);
    }

    public final void bind(DeliveryOption option) {
        View view = this.tipText;
        // Binding is skipped when the layout has no tip text view. A null option gives null text
        // and the default color.
        if (view != null) {
            String promotedText = option == null ? null : option.promotedText;
            // The arise_trade_text_black color resource is passed as the fallback when the option
            // has no text color.
            int parseColorOrDefault = HexColorParser.parseColorOrDefault(option != null ? option.textColor : null, ContextCompat.getColor(view.getContext(), R.color.arise_trade_text_black));
            this.tipText.setText(promotedText);
            this.tipText.setTextColor(parseColorOrDefault);
        }
    }
}
