/*
 * Adds a fixed pixel gap after each RecyclerView item: below it for vertical lists, to its right
 * for horizontal lists, and on both sides for grids. Gap and orientation come from a Builder. The
 * Builder's gap stays 0 until loadGapFromResources reads the 4dp dimension, and its orientation
 * defaults to vertical.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

public final class GapDecoration extends RecyclerView.ItemDecoration {

    private final int gap;
    private final Orientation orientation;

    public enum Orientation { VERTICAL, HORIZONTAL, GRID }

    GapDecoration(Builder builder) {
        this.gap = builder.gap;
        this.orientation = builder.orientation;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (orientation) {
            case VERTICAL:
                outRect.bottom = gap;
                break;
            case HORIZONTAL:
                outRect.right = gap;
                break;
            default:
                // GRID, the only remaining value, sets both right and bottom, so the last column
                // and the last row also get a gap.
                outRect.right = outRect.bottom = gap;
                break;
        }
    }

    public static final class Builder {

        private int gap;
        private Orientation orientation = Orientation.VERTICAL;

        public final GapDecoration build() {
            return new GapDecoration(this);
        }

        public final void loadGapFromResources(Context context) {
            gap = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_4dp);
        }

        public final void setOrientation(Orientation orientation) {
            this.orientation = orientation;
        }
    }
}
