/*
 * Adds horizontal gaps between chips. Every item gets the spacing on its right, and only the item
 * at layout position 0 also gets it on its left, so with spacing 8 the row reads 8, item, 8, item,
 * 8.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * quick reply 区域item space
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int space) {
        spacing = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
