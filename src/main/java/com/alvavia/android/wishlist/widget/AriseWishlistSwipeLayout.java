/*
 * Lets the swipe-to-refresh gesture start once a RecyclerView child has reached its top. It does
 * this by reporting that the child cannot scroll up; any other child falls back to the parent's
 * check.
 */
package com.alvavia.android.wishlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

public class AriseWishlistSwipeLayout extends LazSwipeRefreshLayout {
  public AriseWishlistSwipeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * A linear list counts as "at top" when the first fully visible position is 0 or 1, or -1 when
   * no item is fully visible. For example, item 1 fully visible with item 0 partly scrolled off
   * still allows refresh. A staggered grid needs its first child at y 0 and the first span
   * starting at position 0.
   */
  @Override
  public final boolean canChildScrollUp() {
    View view = target;
    if (view != null && view instanceof RecyclerView) {
      RecyclerView layout = (RecyclerView) view;
      // 列表已在顶部时返回 false
      final RecyclerView.LayoutManager layoutManager = layout.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
        int p = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        if (p <= 1) {
          return false;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
        // A null argument makes the manager allocate one entry per span, and only the first span
        // is checked.
        int[] temp = manager.findFirstVisibleItemPositions(null);
        if (manager.getChildAt(0) != null && manager.getChildAt(0).getY() == 0 && temp[0] == 0) {
          return false;
        }
      }
    }
    return super.canChildScrollUp();
  }
}
