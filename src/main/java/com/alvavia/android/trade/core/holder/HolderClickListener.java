/*
 * Click listener that hands its stored cart item holder to CartItemHolder.launchSkuSwitch each
 * time the view is clicked.
 */
package com.alvavia.android.trade.core.holder;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {

    final CartItemHolder holder;

    HolderClickListener(CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        CartItemHolder.launchSkuSwitch(holder);
    }
}
