/*
 * Routes a widget's view into the holder's rootLayout: a clears the layout and b adds the given
 * view.
 */
package com.zalnotra.android.search.inshop;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class HolderViewSetter implements ViewSetter {

    final InShopViewHolder holder;


    HolderViewSetter(InShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(@NonNull View view) {
        // Both methods skip silently while rootLayout is null, so nothing is cleared or added
        // until the holder has a layout.
        if (holder.rootLayout != null) {
            holder.rootLayout.removeAllViews();
        }
    }

    @Override
    public void b(@NonNull View view) {
        if (holder.rootLayout != null) {
            holder.rootLayout.addView(view);
        }
    }
}
