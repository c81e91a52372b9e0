/*
 * Callback that applies the result of a recommendation request to one nested recycler view inside
 * the pager. Both paths first bind the load-more listener through the pager adapter while
 * loadMoreBound is false. They then resize the LinearLayout that wraps the view pager and finish
 * by setting the footer to LOADING_COMPLETE. Failure with few items collapses the wrapper. Success
 * refreshes the inner adapter, scrolls to the top when offset is 0, sets the end tip and restores
 * the wrapper to MATCH_PARENT.
 */
package com.zalnotra.android.component.recommend.widget;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.datasource.RecommendDataCallback;

final class PagerDataCallback implements RecommendDataCallback {
  final RecommendPagerAdapter pagerAdapter;
  final NestedRecyclerView recyclerView;

  @Override
  public final void onFailure() {
    // Without an adapter there is no footer to update, so the failure is ignored entirely.
    if (this.recyclerView.getAdapter() == null) {
      return;
    }

    if (!this.pagerAdapter.loadMoreBound) {
      RecommendPagerAdapter.attachLoadMoreListener(this.pagerAdapter, this.pagerAdapter.pageView);
    }
    // A getItemCount() of 0 or 1 collapses the wrapper to height 0; a count of 2 or more leaves
    // its height unchanged.
    if (this.pagerAdapter.viewPager.getParent() instanceof LinearLayout && this.recyclerView.getAdapter().getItemCount() <= 1) {
      LinearLayout ll = (LinearLayout) this.pagerAdapter.viewPager.getParent();
      ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
      layoutParams.height = 0;
      ll.setLayoutParams(layoutParams);
    }
    ((AriseLoadMoreAdapter) this.recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
  }

  @Override
  public final void onSuccess(int offset, int size) {
    // initLoadMore runs before the listener is attached, and both run only while loadMoreBound is
    // false.
    if (!this.pagerAdapter.loadMoreBound) {
      this.pagerAdapter.initLoadMore();
      RecommendPagerAdapter.attachLoadMoreListener(this.pagerAdapter, this.pagerAdapter.pageView);
    }
    if (offset == 0) {
      // 从头刷新数据时滚动回顶部
      if (this.recyclerView.getLayoutManager() == null) {
        // With no layout manager the method returns here, so the refresh, end tip, layout and
        // footer updates below are all skipped for this load.
        return;
      }

      // Only grid and staggered-grid managers are scrolled back; any other layout manager keeps
      // its position.
      if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
        ((GridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
      } else if (this.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
        ((StaggeredGridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
      }
    }
    // The recycler's adapter is the load-more wrapper; the item adapter is unwrapped from it and
    // given the offset and size of the loaded data.
    NestedRVAdapter adapter = (NestedRVAdapter) ((AriseLoadMoreAdapter) this.recyclerView.getAdapter()).getAdapter();
    adapter.refreshData(offset, size);
    if (adapter.getRecommendTitleInfo() != null) {
      String secondBottomTitle = adapter.getRecommendTitleInfo().bottomTitle;
      // A missing or empty bottomTitle leaves the previous end tip in place.
      if (!TextUtils.isEmpty(secondBottomTitle)) {
        ((AriseLoadMoreAdapter) this.recyclerView.getAdapter()).setEndTip(secondBottomTitle);
      }
    }

    if (this.pagerAdapter.viewPager.getParent() instanceof LinearLayout) {
      LinearLayout ll = (LinearLayout) this.pagerAdapter.viewPager.getParent();
      ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
      // Undoes the zero height a failure may have set; setLayoutParams is called only when the
      // height actually changes.
      if (layoutParams.height != LinearLayout.LayoutParams.MATCH_PARENT) {
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        ll.setLayoutParams(layoutParams);
      }
    }

    // The recycler's background is cleared once data has arrived.
    this.recyclerView.setBackground(null);
    ((AriseLoadMoreAdapter) this.recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
  }

  PagerDataCallback(final RecommendPagerAdapter pagerAdapter, final NestedRecyclerView recyclerView) {
    super();
    this.pagerAdapter = pagerAdapter;
    this.recyclerView = recyclerView;
  }
}
