/*
 * Click listener that passes its add-card holder to AddCardViewHolder.openOcr and does nothing
 * else.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
    public final AddCardViewHolder cardHolder;

    public AddCardClickListener(AddCardViewHolder holder) {
        this.cardHolder = holder;
    }

    @Override
    public final void onClick(View v) {
        AddCardViewHolder.openOcr(this.cardHolder);
    }
}
