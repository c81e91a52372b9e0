/*
 * Waits once for the checkout view's shipping tool list to stop scrolling, then detaches itself
 * and triggers the view's chameleon shake with the key it was given.
 */
package com.alvavia.android.trade.shipping;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    final CheckoutView checkoutView;
    final String scrollKey;

    ScrollIdleListener(CheckoutView checkoutview, String s) {
        super();
        this.checkoutView = checkoutview;
        this.scrollKey = s;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Removing the listener first makes the shake
        // fire once per attachment.
        if (i == 0) {
            checkoutView.shippingToolRecycler.removeOnScrollListener(this);
            CheckoutView.triggerChameleonShake(checkoutView, scrollKey);
        }
    }
}
