/*
 * Wraps a given row view inside a shimmer container that is inflated as the holder's root.
 */
package com.taobao.message.opensdk.widget.shimmer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ShimmerViewHolder extends RecyclerView.ViewHolder {

    public ShimmerViewHolder(View view, ViewGroup viewGroup) {
        // The parent supplies only the context and layout params; attachToRoot is false so
        // RecyclerView can attach the row itself, and the given view is then added as the
        // container's child.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_shimmer, viewGroup, false));
        ((ShimmerLayout) itemView).addView(view);
    }

}
