package com.alvavia.android.homepage.explore.favourite;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the two-column favourites grid: horizontal (px) on each side of an item, vertical (px)
 * below every item.
 */
public class FavourItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public FavourItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Each item gets horizontal on both sides, so neighbours are 2 * horizontal apart. For
        // example, 8 px gives 16 px between the columns and 8 px at each outer edge.
        outRect.left = horizontal;
        outRect.right = horizontal;
        // There is no top offset, so the first row starts flush at the top.
        outRect.bottom = vertical;
    }
}
