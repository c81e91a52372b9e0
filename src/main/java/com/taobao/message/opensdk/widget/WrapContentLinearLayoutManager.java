/*
 * A vertical linear layout manager whose layout pass catches any IndexOutOfBoundsException and
 * drops it, so such an error stops that pass without reaching the caller of onLayoutChildren.
 */
package com.taobao.message.opensdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Builds a vertical, non-reversed layout without a context.
     */
    public WrapContentLinearLayoutManager() {
        super(null, VERTICAL, false);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Index errors thrown during layout are swallowed
        }
    }
}
