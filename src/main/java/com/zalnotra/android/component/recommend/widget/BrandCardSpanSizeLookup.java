/*
 * Decides how many grid spans each row of a more-tab page takes. Rows of view type 1048577 and
 * rows whose recommend component JSON has dataType "BrandCard" take two spans, and every other row
 * takes one. To read the data it unwraps the list's AriseLoadMoreAdapter down to the inner
 * NestedRVAdapter and looks up the component set at the same position.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.util.List;

/**
 * The SpanSizeLookup applies to all items in the RecyclerView
 *
 */
final class BrandCardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MoreTabPageAdapter adapter;

    final NestedRecyclerView recyclerView;

    BrandCardSpanSizeLookup(MoreTabPageAdapter adapter, MoreTabPageAdapter.MoreTabRecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getSpanSize(int position) {
        // This check runs before any unwrapping, so these rows get two spans even when the adapter
        // is not an AriseLoadMoreAdapter.
        if (this.recyclerView.getAdapter().getItemViewType(position) == 1048577) {
            return 2;
        }

        // Stays one when the adapter chain is not AriseLoadMoreAdapter wrapping NestedRVAdapter.
        int spanSize = 1;
        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView.getAdapter() instanceof AriseLoadMoreAdapter) {
            AriseLoadMoreAdapter ariseLoadMoreAdapter = (AriseLoadMoreAdapter) recyclerView.getAdapter();
            if (ariseLoadMoreAdapter.getAdapter() instanceof NestedRVAdapter) {
                NestedRVAdapter nestedRVAdapter = (NestedRVAdapter) ariseLoadMoreAdapter.getAdapter();

                List<JustForYouV2Item> items = nestedRVAdapter.getComponentSet();
                boolean isCardItem = false;

                // A position outside the component set keeps one span, for example index 5 when
                // there are 5 items, or a negative index.
                if (position >= 0 && items != null && position < items.size()) {
                    JustForYouV2Item item = items.get(position);
                    if (item != null) {
                        Object itemObj = item.getData();
                        // The originalJson must be present and its dataType must equal "BrandCard"
                        // exactly; a case difference or a missing key gives one span.
                        if (itemObj instanceof RecommendBaseComponent &&
                                ((RecommendBaseComponent) itemObj).originalJson != null &&
                                "BrandCard".equals(((RecommendBaseComponent) itemObj).originalJson.getString("dataType"))) {

                            isCardItem = true;
                        }
                    }
                }

                if (isCardItem) {
                    spanSize = 2;
                } else {
                    spanSize = 1;
                }
            }
        }

        return spanSize;
    }
}
