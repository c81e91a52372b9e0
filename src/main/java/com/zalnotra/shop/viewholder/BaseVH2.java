/*
 * Base RecyclerView view holder; each subclass gets an untyped item in bind and casts it to the
 * type it renders.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVH2 extends RecyclerView.ViewHolder {
    public abstract void bind(Context context, Object item);

    public BaseVH2(View itemView) {
        super(itemView);
    }
}
