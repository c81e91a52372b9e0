/*
 * Wires the order-detail page's two tracking channels: user-track events go to
 * OrderDetailTrackSubscriber and monitor-track events to OrderDetailErrorTrackSubscriber. Each
 * registration gets its own subscriber instance.
 */
package com.zalnotra.android.order_manager.orderdetail.track;

import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class OrderDetailTrackRegister extends LazTrackRegister {

  @Override
  public final void registerSubscribers() {
    register(OMMonitorEvents.USER_TRACK, new OrderDetailTrackSubscriber());
    register(OMMonitorEvents.MONITOR_TRACK, new OrderDetailErrorTrackSubscriber());
  }

}
