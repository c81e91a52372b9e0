/*
 * Swaps the holder's voucher input background between a focus drawable and a default drawable as
 * the input gains or loses focus.
 */
package com.alvavia.android.trade.core.holder;

import android.view.View;

import com.zaldelio.android.R;

final class VoucherInputFocusListener implements View.OnFocusChangeListener {
    final VoucherInputViewHolder holder;

    VoucherInputFocusListener(VoucherInputViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        holder.inputBox.setBackgroundResource(hasFocus ? R.drawable.laz_trade_voucher_input_focus
                : R.drawable.laz_trade_voucher_input_default);
    }
}
