/*
 * Spaces a RecyclerView grid of mGridSize columns, using a spacing converted from dp. Every item
 * gets top spacing, and the horizontal insets depend on the item's column. mNeedLeftSpacing
 * carries state from one getItemOffsets call to the next: it is set by a first-column item and
 * read by the item queried after it.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.util.DimensionUtils;

public class SpacesItemDecorationGrid extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    private boolean mNeedLeftSpacing = false;

    public SpacesItemDecorationGrid(Context context, int gridSpacingDp, int gridSize) {
        this.mSizeGridSpacingPx = DimensionUtils.dpToPx(context, gridSpacingDp);
        this.mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Example: width 1080, spacing 30, 3 columns gives frameWidth (1080 - 60) / 3 = 340 and
        // padding 360 - 340 = 20. Column 0 gets right 20, column 2 gets left 20, and the middle
        // column after column 0 gets left 10 and right 10, so each cell gives up 20.
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        int totalSize = parent.getAdapter().getItemCount();
        int lastLineCount = mGridSize;
        // Only positions above bottomEdge get bottom spacing: with 10 items and 3 columns,
        // bottomEdge is 7, so positions 8 and 9.
        int bottomEdge = totalSize - lastLineCount;
        outRect.top = mSizeGridSpacingPx;
        if (itemPosition % mGridSize == 0) {
            outRect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - padding;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = itemPosition > bottomEdge ? mSizeGridSpacingPx : 0;
    }
}
