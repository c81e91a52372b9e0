/*
 * Handles load results for one page of a MoreTabPageAdapter. On success it binds the load-more
 * listener once per MoreTabRecyclerView through mIsInitListener and clears the page's refresh
 * flag. When the offset is 0 it also scrolls to the top, and if this is page 0 it flags the other
 * cached pages for refresh. It then passes the new range to the inner NestedRVAdapter, sets the
 * end tip, stretches the pager's parent, clears the placeholder and marks the footer complete. On
 * failure it binds the listener the same way and flags the page for refresh.
 */
package com.zalnotra.android.component.recommend.widget;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.datasource.RecommendDataCallback;

final class TabPageDataCallback implements RecommendDataCallback {

    final MoreTabPageAdapter adapter;

    final NestedRecyclerView recyclerView;
    /**
     * This is the page index; only page 0 flags the other cached pages.
     */
    final int position;

    TabPageDataCallback(MoreTabPageAdapter adapter, NestedRecyclerView recyclerView, int position) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void onSuccess(int offset, int beforeTotal) {

        NestedRecyclerView recyclerView = this.recyclerView;
        if (recyclerView instanceof MoreTabPageAdapter.MoreTabRecyclerView) {
            // The flag lives on the view, so the listener is attached at most once per view across
            // both onSuccess and onFailure.
            if (!((MoreTabPageAdapter.MoreTabRecyclerView) recyclerView).mIsInitListener) {
                ((MoreTabPageAdapter.MoreTabRecyclerView) recyclerView).mIsInitListener = true;
                MoreTabPageAdapter.attachLoadMoreListener(this.adapter, recyclerView);
            }

            ((MoreTabPageAdapter.MoreTabRecyclerView) this.recyclerView).setNeedRefresh(false);
        }

        android.taobao.windvane.jsbridge.api.e_2.c(
                android.taobao.windvane.extra.uc.a_2.a("setDataSourceAndCallBack, success, from = ", offset, "position = "),
                this.position, "rec_jfy");

        // An offset of 0 is treated as a fresh load from the start.
        if (offset == 0) {
            if (this.recyclerView.getLayoutManager() == null) {
                // With no layout manager the method stops here, so refreshData, the end tip and
                // the footer state are all skipped.
                return;
            }
            if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (this.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            if (this.position == 0) {
                try {
                    // Starts at 1 so page 0 does not flag itself; any exception is logged and does
                    // not stop the data update below.
                    for (int i = 1; i < this.adapter.viewCache.size(); i++) {
                        NestedRecyclerView page = this.adapter.viewCache.get(i);
                        if (page instanceof MoreTabPageAdapter.MoreTabRecyclerView) {
                            ((MoreTabPageAdapter.MoreTabRecyclerView) page).setNeedRefresh(true);
                        }

                    }
                } catch (Exception e) {
                    ReviewUtils.logError("refresh data error ", e, "MoreTabPageAdapter");
                }

            }

        }

        AriseLoadMoreAdapter ariseLoadMoreAdapter = (AriseLoadMoreAdapter) this.recyclerView.getAdapter();
        NestedRVAdapter nestedRVAdapter = (NestedRVAdapter) ariseLoadMoreAdapter.getAdapter();
        // Hands the offset and the earlier total to the NestedRVAdapter so it can update the rows
        // from that point on.
        nestedRVAdapter.refreshData(offset, beforeTotal);

        if (nestedRVAdapter.getRecommendTitleInfo() != null) {
            String endTip = nestedRVAdapter.getRecommendTitleInfo().bottomTitle;
            // An empty bottom title leaves the footer's current end tip in place.
            if (!TextUtils.isEmpty(endTip)) {
                ((AriseLoadMoreAdapter) this.recyclerView.getAdapter()).setEndTip(endTip);
            }
        }

        // 确保每次瀑布流都撑满
        if (this.adapter.viewPager.getParent() instanceof LinearLayout) {
            LinearLayout tabHeaderLayout = (LinearLayout) this.adapter.viewPager.getParent();
            ViewGroup.LayoutParams layoutParams = tabHeaderLayout.getLayoutParams();
            // Only when the height differs is it reassigned, because setLayoutParams requests a
            // new layout.
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tabHeaderLayout.setLayoutParams(layoutParams);
            }
        }
        this.recyclerView.setBackground(null);
        ((AriseLoadMoreAdapter) this.recyclerView.getAdapter())
                .setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
    }


    @Override
    public final void onFailure() {
        // Without an adapter the failure is ignored.
        if (this.recyclerView.getAdapter() == null)
            return;

        // Unlike onSuccess, failure leaves the footer's loading state unchanged.
        if (this.recyclerView instanceof MoreTabPageAdapter.MoreTabRecyclerView) {
            if (!((MoreTabPageAdapter.MoreTabRecyclerView) this.recyclerView).mIsInitListener) {
                ((MoreTabPageAdapter.MoreTabRecyclerView) this.recyclerView).mIsInitListener = true;
                MoreTabPageAdapter.attachLoadMoreListener(this.adapter, this.recyclerView);
            }

            ((MoreTabPageAdapter.MoreTabRecyclerView) this.recyclerView).setNeedRefresh(true);
        }
    }
}
