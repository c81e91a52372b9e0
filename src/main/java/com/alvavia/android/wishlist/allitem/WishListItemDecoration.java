/*
 * Sets item spacing for a staggered grid from 9dp and 18dp converted to pixels. Even span indexes
 * are padded 18 on the left and 9 on the right, and odd ones the reverse, so outer edges get 18
 * and neighbouring columns 9 plus 9. Only rows up to spanLimit, which the wish list adapter sets
 * from the first board header index, get side padding.
 */
package com.alvavia.android.wishlist.allitem;

import android.graphics.Rect;
import android.taobao.windvane.util.DPUtil;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class WishListItemDecoration extends RecyclerView.ItemDecoration {

    private boolean dualSpan;
    private int spanLimit;

    public final void setDualSpan(boolean dualSpan) {
        this.dualSpan = dualSpan;
    }

    public final void setSpanLimit(int spanLimit) {
        this.spanLimit = spanLimit;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int space1 = DPUtil.dip2px(view.getContext(), 9.0f);
        int space2 = DPUtil.dip2px(view.getContext(), 18.0f);

        int pos = parent.getChildLayoutPosition(view);
        // The cast requires the parent to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams l = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // In dualSpan mode, position 0 gets no offsets and positions 1 to spanLimit get side
        // padding. Positions 1 and 2 get no top gap, except position 2 when spanLimit is 1.
        // Otherwise, positions below spanLimit get side padding, and every row gets the top gap.
        if (dualSpan) {
            if (pos == 0) {
                return;
            } else if (pos <= spanLimit) {
                if (l.getSpanIndex() % 2 == 0) {
                    outRect.left = space2;
                    outRect.right = space1;
                } else {
                    outRect.left = space1;
                    outRect.right = space2;
                }
            }
            if (spanLimit == 1 && pos == 2) {
                outRect.top = space2;
            }
            if (pos < 3) {
                return;
            }
        } else if (pos < spanLimit) {
            if (l.getSpanIndex() % 2 == 0) {
                outRect.left = space2;
                outRect.right = space1;
            } else {
                outRect.left = space1;
                outRect.right = space2;
            }
        }
        outRect.top = space2;
    }
}
