/*
 * Computes per-item spacing for a grid list from the layout fields of each DxCardItem in the
 * container's adapter data, scaled from design units to pixels. Row spacing becomes the item's
 * bottom offset. Column spacing is split in half between neighbouring columns, and the first and
 * last columns also take the card's side margin plus the page layout's side margin, counted as 0
 * when pageLayout is null. Items that are not a DxCardItem get the default zero offsets.
 */
package com.zalnotra.aios.base.dinamic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.aios.base.dinamic.model.DxCardItem;

final class DxGridItemDecoration extends RecyclerView.ItemDecoration {
  final DxListContainer container;

  DxGridItemDecoration(DxListContainer container) {
    this.container = container;
  }

  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
    int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    // A null or empty data list, or a layout position past its end, falls back to the default
    // all-zero offsets.
    if (this.container.adapter.getAllData() == null || this.container.adapter.getAllData().isEmpty() || position >= this.container.adapter.getAllData().size()) {
      super.getItemOffsets(outRect, view, parent, state);
      return;
    }

    Object object = this.container.adapter.getAllData().get(position);
    if (!(object instanceof DxCardItem)) {
      super.getItemOffsets(outRect, view, parent, state);
      return;
    }

    // Scale from design units to pixels: the size parsed for 1000 units divided by 1000, applied
    // to each margin below before flooring.
    double pluginRpx = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(this.container.context, 0, "1000ap") / 1000.0d;
    DxCardItem dxCardItem = (DxCardItem) object;
    int leftMarginRpx = dxCardItem.leftMargin;
    int rightMarginRpx = dxCardItem.rightMargin;
    int rowMargin = dxCardItem.rowMargin;
    int columnMargin = dxCardItem.columnMargin;
    int span = dxCardItem.columnCount;
    int spanIndex = params.getSpanIndex();
    int leftOffset = 0;
    int topOffset = (int) Math.floor(rowMargin * pluginRpx);
    int rightOffset = 0;
    // 首列和末列额外加上页面的左右边距，列间距由相邻两列各分一半
    if (span >= 3) {
      if (spanIndex == 0) {
        leftOffset = (int) Math.floor((leftMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginLeft)) * pluginRpx);
        rightOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
      } else {
        // Decrementing turns the column count into the last column index, so in a 3-column row
        // spanIndex 2 is the last column.
        span--;
        if (spanIndex == span) {
          leftOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
          rightOffset = (int) Math.floor((rightMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginRight)) * pluginRpx);
        } else {
          leftOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
          rightOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
        }
      }
    } else if (span == 2) {
      if (spanIndex == 0) {
        leftOffset = (int) Math.floor((leftMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginLeft)) * pluginRpx);
        rightOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
      } else {
        span--;
        if (spanIndex == span) {
          leftOffset = (int) Math.floor((columnMargin * pluginRpx) / 2.0d);
          rightOffset = (int) Math.floor((rightMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginRight)) * pluginRpx);
        } else {
          leftOffset = 0;
        }
      }
    } else {
      // A single column, or any count below 2, takes both side margins and no half column gaps.
      leftOffset = (int) Math.floor((leftMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginLeft)) * pluginRpx);
      rightOffset = (int) Math.floor((rightMarginRpx + (this.container.pageLayout == null ? 0.0d : this.container.pageLayout.marginRight)) * pluginRpx);
    }

    // Top stays zero; the row margin is applied below each item instead.
    outRect.set(leftOffset, 0, rightOffset, topOffset);
  }
}
