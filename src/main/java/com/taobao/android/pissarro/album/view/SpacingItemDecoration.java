/*
 * For a LinearLayoutManager list, gives each item horizontalSpacing left and right and
 * verticalSpacing on top in a vertical list, adding the trailing bottom gap only after the last
 * item. Horizontal lists mirror this: left, top and bottom on every item, and right spacing only
 * on the last.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;

    private int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The RecyclerView must use a LinearLayoutManager or a subclass; any other manager fails
        // this cast.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = manager.getOrientation();

        int itemPosition = parent.getChildAdapterPosition(view);
        // Index of the last item, e.g. 5 items give 4.
        int itemCount = manager.getItemCount() - 1;

        if (orientation == OrientationHelper.VERTICAL) {
            if (itemPosition == itemCount) {
                outRect.bottom = verticalSpacing;
            }
            // Each item carries only its own top gap, so neighbours are separated by one
            // verticalSpacing, not two.
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
        } else {
            if (itemPosition == itemCount) {
                outRect.right = horizontalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }
}
