/*
 * Registers the page's business event handlers, routing the MsgConstants.SECOND_CODE event to an
 * UpcomingDeliverySubscriber bound to the given engine.
 */
package com.zalnotra.android.logistics.parcel.event;

import com.zalnotra.android.logistics.parcel.event.subscriber.UpcomingDeliverySubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.msg.constants.MsgConstants;

public final class ParcelEventRegister extends LazEventRegister {

  public ParcelEventRegister(LazTradeEngine engine) {
    super(0);
    register(MsgConstants.SECOND_CODE, new UpcomingDeliverySubscriber(engine));
  }
}
