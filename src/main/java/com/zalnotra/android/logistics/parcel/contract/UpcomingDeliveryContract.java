/*
 * Sends an adjust-delivery request for an upcoming-delivery component. requestDelivery shows
 * loading and passes the component to the DeliveryParcelUltronEngine with a plain
 * TradeContractListener, so the result gets only that listener's default handling.
 */
package com.zalnotra.android.logistics.parcel.contract;

import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.ultron.DeliveryParcelUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class UpcomingDeliveryContract extends AbsLazTradeContract<UpcomingDeliveryComponent> {

  public UpcomingDeliveryContract(LazTradeEngine tradeEngine) {
    super(tradeEngine, false);
  }

  public final void requestDelivery(UpcomingDeliveryComponent component) {
    showLoading();

    DeliveryParcelUltronEngine ultron = this.engine.getUltron(DeliveryParcelUltronEngine.class);
    ultron.adjustDeliveryInfo(component, new TradeContractListener());
  }

  @Override
  public final int getMonitorBiz() {
    return RequestCodes.FIRST_REQUEST_CODE;
  }

  @Override
  public final int getMonitorPoint() {
    // This is the monitor point for the adjust request, distinct from the 51002 used by the parcel
    // query.
    return 91012;
  }
}
