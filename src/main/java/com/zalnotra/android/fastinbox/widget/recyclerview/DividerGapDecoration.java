/*
 * Insets every list item by one resource-defined gap on its top, left and right sides. The bottom
 * stays at the zero set by the base call.
 */
package com.zalnotra.android.fastinbox.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

/**
 * 消息列表统一设置gapOffset
 */
public final class DividerGapDecoration extends RecyclerView.ItemDecoration {

    private int gapOffset;

    public DividerGapDecoration(FragmentActivity fragmentActivity) {
        // getDimensionPixelOffset truncates to whole pixels. The value is read once here and
        // reused for every item.
        gapOffset = fragmentActivity.getResources().getDimensionPixelOffset(R.dimen.laz_msg_divider_gap_offset);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        /**
         * 偏移left,top,right
         */

        outRect.top = gapOffset;
        outRect.left = gapOffset;
        outRect.right = gapOffset;
    }
}
