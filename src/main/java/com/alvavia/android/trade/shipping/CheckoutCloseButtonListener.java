/*
 * On click, closes the checkout page, which it reaches through the presenter of the view given at
 * construction; the clicked view is not used.
 */
package com.alvavia.android.trade.shipping;

import android.view.View;

public final class CheckoutCloseButtonListener implements android.view.View.OnClickListener {
    public final CheckoutView checkoutView;

    public CheckoutCloseButtonListener(CheckoutView checkoutview) {
        this.checkoutView = checkoutview;
    }

    @Override
    public final void onClick(View v) {
        checkoutView.getPresenter().getPage().close();
    }
    
}
