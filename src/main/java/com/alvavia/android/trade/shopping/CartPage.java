/*
 * Cart page contract: it reports whether the cart is empty, exposes its content view and refreshes
 * the cart.
 */
package com.alvavia.android.trade.shopping;

import android.view.View;

import com.zalnotra.android.trade.kit.core.ILazTradePage;

public interface CartPage extends ILazTradePage {
    boolean isCartEmpty();

    View getContentView();

    void refreshCart();
}
