// Stands in for com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration of the search base
// frame: spacing of the result list: cells get half the bound width on each side (setLeftAndRight) and the top and
// bottom from setCellBottomAndTop; header and blank items (views that are not cells) use their own hooks.
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WaterFallItemDecoration extends RecyclerView.ItemDecoration {
    private int boundWidth;

    public WaterFallItemDecoration(int boundWidth) {
        this.boundWidth = boundWidth;
    }

    public int getBoundWidth() {
        return boundWidth;
    }

    public void setBoundWidth(int boundWidth) {
        this.boundWidth = boundWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0 && view.getTag() == null) {
            // the first item of the partner list is its blank header space
            setBlankTopAndBottom(outRect);
            return;
        }
        if (!(parent.getChildViewHolder(view) instanceof com.taobao.android.searchbaseframe.list.WidgetViewHolder)) {
            setHeaderTopAndBottom(parent, outRect);
            return;
        }
        setLeftAndRight(outRect);
        setCellBottomAndTop(view, outRect);
    }

    public void setLeftAndRight(Rect outRect) {
        outRect.left = boundWidth / 2;
        outRect.right = boundWidth / 2;
    }

    public void setCellBottomAndTop(View contentView, Rect outRect) {
        outRect.top = boundWidth / 2;
        outRect.bottom = boundWidth / 2;
    }

    public void setBlankTopAndBottom(Rect outRect) {
    }

    public void setHeaderTopAndBottom(ViewGroup parent, Rect outRect) {
    }
}
