/*
 * Passes a bound item's height to its DX card. It reads the item view's measured height, scales it
 * to a 375-unit-wide screen, and stores the result on the card item as the "itemHeight" native
 * context param.
 */
package com.zalnotra.android.search.similar;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.dinamic.DxBaseViewHolder;
import com.zalnotra.aios.base.dinamic.RecyclerArrayAdapter;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.TypedObject;

/**
 * 在item布局完成后，把item高度（按375宽度换算）传给DX卡片
 */
public final class SimilarItemHeightTask implements Runnable {
  public final SimilarAdapter adapter;
  public final int position;
  public final DxBaseViewHolder holder;

  public SimilarItemHeightTask(SimilarAdapter adapter, int position, DxBaseViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public final void run() {
    RecyclerArrayAdapter adapter = this.adapter;
    int position = this.position;
    RecyclerView.ViewHolder holder = this.holder;
    // The list can change between posting and running, so a stale position is dropped instead of
    // reading out of range.
    if (position < 0 || position >= adapter.getCount()) {
      return;
    }
    TypedObject item = (TypedObject) adapter.getItem(position);
    if (item instanceof DxCardItem) {
      DxCardItem cardItem = (DxCardItem) item;
      Context context = adapter.getContext();
      int itemHeight = holder.itemView.getMeasuredHeight();
      float scale = 0F;
      // Falls back to the application context when the adapter has none.
      if (context != null || (context = AppEnvironment.getApplication()) != null) {
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        // Example: a 540 px tall item on a 1080 px wide screen gives 375 × 540 / 1080 = 187.5.
        if (screenWidth > 0) {
          // 按375宽度换算item高度
          scale = (375.0F * itemHeight) / screenWidth;
        }
      }
      // Set even when no context or no positive width was found, in which case the value sent is
      // 0.
      cardItem.addNativeContextParam("itemHeight", scale);
    }
  }
}
