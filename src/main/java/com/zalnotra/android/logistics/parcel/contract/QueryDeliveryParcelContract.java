/*
 * Requests the delivery parcel page data and hands the response to the engine. queryDeliveryParcel
 * shows the loading state and asks the engine's DeliveryParcelUltronEngine to query with the given
 * bundle. On success, the inner listener hides loading, filters the response into a page
 * structure, passes it to the engine's segment handler and queues a tracking event.
 */
package com.zalnotra.android.logistics.parcel.contract;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.parcel.structure.LazDeliveryParcelPageStructure;
import com.zalnotra.android.logistics.parcel.ultron.DeliveryParcelUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

public final class QueryDeliveryParcelContract extends AbsLazTradeContract<Bundle> {
  public QueryDeliveryParcelContract(LazTradeEngine tradeEngine) {
    super(tradeEngine, false);
  }

  public final void queryDeliveryParcel(Bundle bundle) {
    showLoading();

    DeliveryParcelUltronEngine ultron = this.engine.getUltron(DeliveryParcelUltronEngine.class);
    ultron.queryDeliveryInfo(bundle, new QueryDeliveryParcelListener());
  }

  @Override
  public final int getMonitorBiz() {
    return RequestCodes.FIRST_REQUEST_CODE;
  }

  @Override
  public final int getMonitorPoint() {
    // This is the monitor point reported for the parcel query, next to the biz code from
    // getMonitorBiz.
    return 51002;
  }

  class QueryDeliveryParcelListener extends TradeContractListener {

    @Override
    public void onResultSuccess(JSONObject response) {
      dismissLoading();

      // The cast expects engine.filter to produce a LazDeliveryParcelPageStructure for this
      // response, and onFilterSegments checks the type again before using it.
      LazDeliveryParcelPageStructure locationPageStructure = (LazDeliveryParcelPageStructure) engine.filter(response);
      engine.onFilterSegments(locationPageStructure);

      // The success tracking event reuses the monitor biz code with point 51001 and is queued
      // after the page has been refreshed.
      engine.getEventCenter().postQueued(TrackEvent.Builder.create(getMonitorBiz(), 51001).build());
    }
  }
}
