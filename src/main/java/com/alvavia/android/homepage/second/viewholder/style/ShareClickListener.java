/*
 * Click listener for the share button that keeps the holder and the card bound at that time, and
 * passes each click to NewContentViewHolder.shareContent with both.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.view.View;

import com.alvavia.android.homepage.second.bean.CardItem;

public final class ShareClickListener implements View.OnClickListener {

    public final NewContentViewHolder holder;
    public final CardItem item;

    public ShareClickListener(NewContentViewHolder holder, CardItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NewContentViewHolder.shareContent(holder, item);
    }
}
