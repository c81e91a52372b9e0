/*
 * Reacts when a chameleon container finishes rendering. If the render succeeded and the owning
 * holder sits at adapter position 0 of its parent list, it logs the bound component's tag and,
 * when the container is itself a RecyclerView, scrolls that container back to its first item.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.taobao.windvane.jsbridge.api.d_2;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.homepage.arise.AriseComponent;

// 自动滚动监听器
final class AutoScrollListener implements ChameleonContainer.RenderListener {
  final ChameleonViewHolder holder;

  final ViewGroup container;

  AutoScrollListener(ChameleonViewHolder holder, ViewGroup container) {

    this.holder = holder;
    this.container = container;
  }

  @Override
  public final void onRenderFinished(ChameleonContainer.RenderResult renderResult) {
    // A holder with no parent list has no position to test, so nothing happens.
    if (renderResult.isSuccess() && holder.parentRecyclerView != null) {

      // 滚动布局
      if (holder.parentRecyclerView.getChildAdapterPosition(holder.containerView) == 0 && container instanceof RecyclerView) {
        d_2.b(new StringBuilder("auto scroll to "), holder.mData != null ? ((AriseComponent) holder.mData).getTag() : "", "ChameleonView");
        ((RecyclerView) container).scrollToPosition(0);
      }
    }
  }
}
