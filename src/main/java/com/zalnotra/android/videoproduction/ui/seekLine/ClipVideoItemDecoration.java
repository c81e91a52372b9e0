/*
 * Sets horizontal item offsets: the first cell gets space on its left, and the cell at
 * thumbnailsCount-1 gets space on its right only when thumbnailsCount exceeds 10; every other cell
 * gets none.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 第一个item左侧偏移space；
 * 缩略图数量大于10时，最后一个item右侧偏移space。
 */
public class ClipVideoItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int thumbnailsCount;

    /*
     * @param space：item左右需要偏移的距离。
     * @param thumbnailsCount：缩略图的数量
     * */
    public ClipVideoItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount=thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which falls to the else branch and
        // gets zero offsets.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.left = space;
        } else if ( thumbnailsCount>10&&pos == thumbnailsCount-1) {
            outRect.left = 0;
            outRect.right = space;
            return;
        }else {
            outRect.left = 0;
        }
        outRect.right = 0;
    }
}
