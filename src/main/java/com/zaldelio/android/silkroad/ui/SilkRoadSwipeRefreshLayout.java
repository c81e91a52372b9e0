/*
 * Refines the pull-to-refresh decision of LazSwipeRefreshLayout when its target is a RecyclerView.
 * It reports that the list cannot scroll up while the list is at or near its top, so a pull starts
 * a refresh. Other targets, other layout managers and lists that fail the check all fall back to
 * the parent's canChildScrollUp.
 */
package com.zaldelio.android.silkroad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class SilkRoadSwipeRefreshLayout extends LazSwipeRefreshLayout
{
    public SilkRoadSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canChildScrollUp()
    {
        View targetView = this.target;
        if (targetView instanceof RecyclerView)
        {
            RecyclerView rv = (RecyclerView) targetView;
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm instanceof LinearLayoutManager)
            {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                // Positions 0 and 1 both count as the top, so a list whose first fully visible row
                // is 1 still refreshes; -1, returned when no item is fully visible, also returns
                // false.
                if (firstVisibleItemPosition <= 1)
                    return false;
            } else
            if (lm instanceof StaggeredGridLayoutManager)
            {
                StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
                int[] firstVisibleItemPositions = sglm.findFirstVisibleItemPositions(null);
                View firstContainerView = sglm.getChildAt(0); // 找到对应的首个container view.
                // Needs the first attached child at exactly y 0 and position 0 in the first span;
                // the array holds one position per span, and the other spans are not checked.
                if (firstContainerView != null && firstContainerView.getY() == 0.0f && firstVisibleItemPositions[0] == 0) {
                    return false;
                }
            }
        }
        return super.canChildScrollUp();
    }
}
