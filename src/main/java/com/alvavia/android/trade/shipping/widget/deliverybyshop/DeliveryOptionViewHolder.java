/*
 * Binds one selectable delivery option row: name, price, an optional struck-through original
 * price, arrival time and a check box. The check box's tag carries the bound option. Clicking it
 * asks the owning adapter to select that option, which rebinds every row.
 */
package com.alvavia.android.trade.shipping.widget.deliverybyshop;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.core.mode.entity.DeliveryOption;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class DeliveryOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CheckBox checkBox;
    private FontTextView oldPriceText;
    private FontTextView priceText;
    private FontTextView timeText;
    private FontTextView typeText;
    /**
     * Owns the option list. Clicks are forwarded to it instead of changing the check box state
     * here.
     */
    private DeliveryOptionAdapter adapter;

    public DeliveryOptionViewHolder(@NonNull View view, DeliveryOptionAdapter adapter) {
        super(view);
        this.checkBox = (CheckBox) view.findViewById(R.id.trade_delivery_check_box);
        this.priceText = (FontTextView) view.findViewById(R.id.trade_delivery_price_text);
        this.typeText = (FontTextView) view.findViewById(R.id.trade_delivery_type_text);
        this.timeText = (FontTextView) view.findViewById(R.id.trade_delivery_time_text);
        this.oldPriceText = (FontTextView) view.findViewById(R.id.trade_delivery_old_price_text);
        this.adapter = adapter;
    }

    public final void bind(DeliveryOption deliveryOption) {
        this.typeText.setText(deliveryOption.name);
        this.priceText.setText(deliveryOption.price);
        // An empty original price hides the old-price view. Because holders are recycled, the view
        // must be made visible again explicitly when a later option has one.
        if (TextUtils.isEmpty(deliveryOption.originPrice)) {
            this.oldPriceText.setVisibility(View.GONE);
        } else {
            this.oldPriceText.setVisibility(View.VISIBLE);
            this.oldPriceText.setText(deliveryOption.originPrice);
            // Strike-through with anti-alias; setFlags replaces all
            // other paint flags.
            this.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        this.timeText.setText(deliveryOption.reachTime);
        // The check state comes from the model's selected flag, so after a click the adapter's
        // rebind sets the final state.
        this.checkBox.setChecked(deliveryOption.selected);
        this.checkBox.setOnClickListener(this);
        // The tag is reset on each bind, so a recycled holder reports the option it currently
        // shows rather than an earlier one.
        this.checkBox.setTag(deliveryOption);
    }

    @Override
    public void onClick(View view) {
        DeliveryOption deliveryOption = (DeliveryOption) this.checkBox.getTag();
        this.adapter.selectOption(deliveryOption);
    }
}
