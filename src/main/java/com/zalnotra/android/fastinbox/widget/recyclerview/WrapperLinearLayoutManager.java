/*
 * Vertical LinearLayoutManager whose layout pass swallows IndexOutOfBoundsException instead of
 * letting it reach RecyclerView.
 */
package com.zalnotra.android.fastinbox.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * fix IndexOutOfBounds exception
 */
public class WrapperLinearLayoutManager extends LinearLayoutManager {

    /**
     * Always vertical and not reversed; the base receives a null context.
     */
    public WrapperLinearLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    public WrapperLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 布局时可能抛出IndexOutOfBoundsException，在此忽略
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and the pass then ends wherever the base
        // stopped. Other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
