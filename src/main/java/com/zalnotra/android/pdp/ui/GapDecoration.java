package com.zalnotra.android.pdp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

/**
 * Spaces the items of a list of the product page's gallery: each item gets the gap after it,
 * to its right in a horizontal list, below it in a vertical one, both in a grid. The gap is
 * the 4dp dimension of the context given to the builder (none without a context).
 */
public final class GapDecoration extends RecyclerView.ItemDecoration {
    public enum Orientation { VERTICAL, HORIZONTAL, GRID }

    private final int gap;
    private final Orientation orientation;

    GapDecoration(Builder builder) {
        this.gap = builder.gap;
        this.orientation = builder.orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the trailing side gets the gap, so the last item also has one after it and the
        // first has none before it.
        switch (orientation) {
            case VERTICAL:
                outRect.bottom = gap;
                break;
            case HORIZONTAL:
                outRect.right = gap;
                break;
            // In a grid the gap goes both right and below, keeping items apart across and down.
            default:
                outRect.right = gap;
                outRect.bottom = gap;
                break;
        }
    }

    public static final class Builder {
        /**
         * The gap is zero until setContext gets a context, so a decoration built without one adds
         * no space.
         */
        private int gap;
        private Orientation orientation = Orientation.VERTICAL;

        /** Takes the gap from the context's resources. */
        public Builder setContext(Context context) {
            if (context != null) {
                gap = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_4dp);
            }
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            // A null orientation falls back to VERTICAL, so getItemOffsets never switches on null.
            this.orientation = orientation == null ? Orientation.VERTICAL : orientation;
            return this;
        }

        public GapDecoration build() {
            return new GapDecoration(this);
        }
    }
}
