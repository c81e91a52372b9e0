package com.zalnotra.live.channel.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the live channel grid: live cards (one column each) get a 4 dp gap around them; rows
 * that span the whole width touch the edges.
 */
public class ChannelItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfGap;

    public ChannelItemDecoration(Context context) {
        // This is 4 dp rounded, for example 2.75 density gives 11.5 and then 11 px.
        halfGap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers and params get no offsets.
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Rows spanning the full width get no offsets, so they touch the edges.
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        // Each side gets 4 dp, so two neighbouring cards end up 8 dp apart and cards keep 4 dp
        // from the edges.
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
