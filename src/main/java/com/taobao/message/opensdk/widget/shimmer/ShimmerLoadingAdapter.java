/*
 * Fills a RecyclerView with a fixed number of placeholder rows. Each row is inflated from a layout
 * the caller chooses, wrapped by ShimmerViewHolder in a shimmer container, and set animating when
 * it is bound.
 */
package com.taobao.message.opensdk.widget.shimmer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerLoadingAdapter extends RecyclerView.Adapter {

    private int minItemCount = 10;

    @LayoutRes
    private int layoutReference = -1;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ShimmerLayout) ((ShimmerViewHolder) viewHolder).itemView).startShimmerAnimation();
    }

    @Override
    public int getItemCount() {
        return minItemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShimmerViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutReference, viewGroup, false), viewGroup);
    }

    public void setLayoutReference(@LayoutRes int layoutReference) {
        this.layoutReference = layoutReference;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }
}
