/*
 * Click handler for video cards that opens the item's content URL through Dragon from the holder's
 * context, passing the item's hashCode as the request code to startForResult.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.view.View;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.zalnotra.nav.Dragon;

public final class LinkClickListener implements View.OnClickListener{

    public final VideoContentViewHolder holder;
    public final CardItem item;

    public LinkClickListener(VideoContentViewHolder holder, CardItem item){
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Dragon.fromUrl(holder.itemView.getContext(), item.contentUrl).startForResult(item.hashCode());
    }
}
