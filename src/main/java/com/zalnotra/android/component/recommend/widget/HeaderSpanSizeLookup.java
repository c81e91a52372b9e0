/*
 * Span-size rule for the nested recycler view: position 0 and every item of view type 1048577 get
 * span size 2, and all other items get 1.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zalnotra.android.component.recommend.container.NestedRecyclerView;

final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final NestedRecyclerView recyclerView;

  @Override
  public final int getSpanSize(int position) {
    // 第一个条目和类型为 1048577 的条目占满整行
    if (position == 0) {
      return 2;
    }
    // The adapter is looked up on each call, so it must already be set. For example, position 5
    // with type 1048577 returns 2.
    return this.recyclerView.getAdapter().getItemViewType(position) == 1048577 ? 2 : 1;
  }

  HeaderSpanSizeLookup(final NestedRecyclerView view) {
    super();
    this.recyclerView = view;
  }
}
