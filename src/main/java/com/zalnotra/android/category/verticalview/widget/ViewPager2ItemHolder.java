/*
 * RecyclerView holder whose item view is a RecyclerViewAtViewPager2. That same view is kept in
 * rootView so callers can reach it as a RecyclerView.
 */
package com.zalnotra.android.category.verticalview.widget;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.category.verticalview.RecyclerViewAtViewPager2;

public class ViewPager2ItemHolder extends RecyclerView.ViewHolder {
    /**
     * Nothing here assigns scrollView, so it stays null until a caller sets it.
     */
    public NestedScrollView scrollView;
    public RecyclerView rootView;

    public ViewPager2ItemHolder(@NonNull RecyclerViewAtViewPager2 itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
