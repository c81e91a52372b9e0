/*
 * Binds the order-list subscribers: user-track events go to OrderListEventTracker and
 * monitor-track events go to OrderListApiErrorSubscriber, each a new instance per call.
 */
package com.zalnotra.android.order_manager.orderlist.track;

import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class OrderListTrackRegister extends LazTrackRegister {
  @Override
  public final void registerSubscribers() {
    register(OMMonitorEvents.USER_TRACK, new OrderListEventTracker());
    register(OMMonitorEvents.MONITOR_TRACK, new OrderListApiErrorSubscriber());
  }
}
