package com.alvavia.android.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class LazTradeSwipeRefreshLayout extends LazSwipeRefreshLayout {
    public LazTradeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canChildScrollUp() {
        if (this.target != null && (this.target instanceof RecyclerView)) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) this.target).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() <= 1) {
                    return false;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstVisiblePositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                if (staggeredGridLayoutManager.getChildAt(0) != null && staggeredGridLayoutManager.getChildAt(0).getY() == 0.0f) {
                    if (firstVisiblePositions[0] == 0) {
                        return false;
                    }
                }
            }
        }
        return super.canChildScrollUp();
    }

}
