/*
 * Click listener that forwards each click to CommonContentViewHolder.toggleWishlist with the
 * holder and card item captured at construction.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.view.View;

import com.alvavia.android.homepage.second.bean.CardItem;

public final class ToggleWishlistClickListener implements View.OnClickListener {
    public final CommonContentViewHolder holder;
    public final CardItem cardItem;


    public ToggleWishlistClickListener(CommonContentViewHolder holder, CardItem cardItem) {
        this.holder = holder;
        this.cardItem = cardItem;
    }

    @Override
    public void onClick(View v) {
        CommonContentViewHolder.toggleWishlist(holder, cardItem);
    }
}
