/*
 * Plain holder for the recommendation component view built by ItemNotFoundAdapter; it keeps no
 * state and needs no binding.
 */
package com.alvavia.android.pdp.core.view.error;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecommendViewHolder2 extends RecyclerView.ViewHolder {
    public RecommendViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
