/*
 * List adapter for the DinamicX page. It inflates each card into the las_dx_page_card_item layout
 * wrapped in a DxCardViewHolder, and it stamps the page's performance event with the time of the
 * first bind.
 */
package com.zalnotra.android.search.dx;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.aios.base.dinamic.DxBaseViewHolder;
import com.zalnotra.aios.base.dinamic.DxListAdapter;
import com.zalnotra.android.search.track.DxPagePerfTrackEvent;
import com.zaldelio.android.R;

import java.util.List;

final class DxPageAdapter extends DxListAdapter {

  private DxPagePerfTrackEvent trackEvent;

  public DxPageAdapter(Activity activity) {
    super(activity);
  }

  public final void setTrackEvent(DxPagePerfTrackEvent trackEvent) {
    this.trackEvent = trackEvent;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List payloads) {
    super.onBindViewHolder((DxBaseViewHolder) holder, position, payloads);
    // Only the first bind is recorded: once the time is non-zero, later binds leave it alone, so
    // the value marks the earliest bind on the page.
    if (trackEvent.getViewBindTime() == 0) {
      trackEvent.setViewBindTime(SystemClock.elapsedRealtime());
    }
  }

  @Override
  public final DxBaseViewHolder createItemViewHolder(ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches item views itself.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.las_dx_page_card_item, parent, false);

    return new DxCardViewHolder(view);
  }
}
