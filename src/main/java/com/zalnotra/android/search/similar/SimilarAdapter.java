/*
 * Adapts a list of DX card items to a RecyclerView. It inflates card view holders and attaches a
 * render listener to the first card once. After each bind, it posts a task that hands the item's
 * measured height to the card. markViewBound records the view-bind time in the monitor only once.
 * When a config switch reads "true" and the first render succeeded, it also stamps that same time
 * as the page's full-display time.
 */
package com.zalnotra.android.search.similar;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.aios.base.dinamic.DxBaseViewHolder;
import com.zalnotra.aios.base.dinamic.DxListAdapter;
import com.zalnotra.android.search.dx.DxCardViewHolder;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import java.util.List;

final class SimilarAdapter extends DxListAdapter {
  SimilarMonitor monitor;
  /**
   * Cleared after the first attach, so only the first bind of position 0 while a monitor is set
   * gets a render listener; rebinding position 0 later does not add another.
   */
  private boolean needsRenderListener = true;

  public SimilarAdapter(Context context) {
    super(context);
  }

  public final void setMonitor(SimilarMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    DxBaseViewHolder holder2 = (DxBaseViewHolder) holder;
    if (holder2 instanceof DxCardViewHolder) {
      DxCardViewHolder cardHolder = (DxCardViewHolder) holder2;
      if (needsRenderListener && position == 0 && monitor != null) {
        cardHolder.setRenderListener(new SimilarRenderListener(this));
        needsRenderListener = false;
      }
    }
    super.onBindViewHolder(holder2, position, payloads);
    // Posted to the item view's queue rather than run inline, so the height is read after this
    // bind has gone through layout.
    holder2.itemView.post(new SimilarItemHeightTask(this, position, holder2));
  }

  @Override
  public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    DxBaseViewHolder holder2 = (DxBaseViewHolder) holder;
    if (holder2 instanceof DxCardViewHolder) {
      DxCardViewHolder cardHolder = (DxCardViewHolder) holder2;
      // Detaching the listener on recycle keeps a holder reused for another position from
      // reporting as the first card.
      cardHolder.setRenderListener(null);
    }
    super.onViewRecycled(holder2);
  }

  @Override
  public final DxBaseViewHolder createViewHolder(ViewGroup parent) {
    return new DxCardViewHolder(LayoutInflater.from(getContext())
            .inflate(R.layout.las_dx_page_card_item, parent, false));
  }

  /**
   * Relies on adapter.monitor being non-null, which holds because the render listener is only
   * attached when a monitor is set; an unset viewBindTime reads -1, so "> 0" means a bind was
   * already recorded.
   */
  static void markViewBound(SimilarAdapter adapter) {
    boolean isInitializedPreviously = adapter.monitor.getMeasureValue(SimilarMonitor.MEASURE_REQUEST_VIEW_BIND_TIME) > 0;
    // view 绑定流程只允许出现一次
    if (!isInitializedPreviously) {
      long timestamp = SystemClock.elapsedRealtime();
      // The default is "true", so the full-display branch also runs when the config key is absent.
      if (TextUtils.equals("true", OrangeConfig.getInstance().getConfig("search", "isDisableSimilarAnimation", "true"))) {
        if (TextUtils.equals(adapter.monitor.getDimensionValue(SimilarMonitor.MEASURE_RESULT_STATUS), "pageSuccess")) {
          adapter.monitor.setDimensionValue(SimilarMonitor.MEASURE_PAGE_STATUS, "pageSuccess");
          adapter.monitor.setMeasureValue(SimilarMonitor.MEASURE_PAGE_FULLY_DISPLAY_TIME, timestamp);
        }
      }
      adapter.monitor.setMeasureValue(SimilarMonitor.MEASURE_REQUEST_VIEW_BIND_TIME, timestamp);
    }
  }
}
