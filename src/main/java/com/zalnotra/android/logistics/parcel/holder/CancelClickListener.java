/*
 * Handles taps on the parcel cancel button. With no link on the component it asks the holder to
 * show the cancel confirmation dialog; otherwise it opens the link through the engine's
 * LogisticsRouter. In both cases the click tracking event 55012 is queued on the holder's event
 * center.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.DeliveryCancelComponent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

final class CancelClickListener implements View.OnClickListener {
  final DeliveryCancelViewHolder holder;
  final DeliveryCancelComponent component;

  CancelClickListener(DeliveryCancelViewHolder holder, DeliveryCancelComponent component) {
    this.holder = holder;
    this.component = component;
  }

  @Override
  public void onClick(View view) {
    if (TextUtils.isEmpty(component.getLink())) {
      holder.showCancelDialog(this.component);

    } else {
      LogisticsRouter router = holder.engine.getRouter(LogisticsRouter.class);
      router.openUrl(holder.context, null, this.component.getLink());
    }

    // track cancel click event
    holder.eventCenter.postQueued(TrackEvent.Builder.create(holder.getPageTrackKey(), 55012).build());
  }
}
