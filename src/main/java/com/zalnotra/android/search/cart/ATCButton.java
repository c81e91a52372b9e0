/*
 * Contract for an add-to-cart control: callers push state, quantity and a maximum, and fetch its
 * plus, minus, long-click and wishlist views, each possibly null.
 */
package com.zalnotra.android.search.cart;

import android.view.View;

import androidx.annotation.Nullable;

public interface ATCButton {

    void setState(State state);
    void setQuantity(int quantity);
    void setMaxQuantity(int maxQuantity);

    @Nullable
    View getPlusView();

    @Nullable
    View getMinusView();

    @Nullable
    View getLongClickableMinusView();

    @Nullable
    View getLongClickablePlusView();

    @Nullable
    View getAddToWishListView();

    enum State {
        AddToCart,
        SoldOut,
        WishList
    }
}
