/*
 * Maps search bar events to top-bar delegate actions on the detail view: back, cart, more opens
 * the report and share opens the silk road detail. A click on the search box instead posts a
 * tracking event of type 982 to EventCenter2. Unknown types and the data payload are ignored.
 */
package com.alvavia.android.pdp.core;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

final class SearchBarDelegate implements MRVSearchBar.MRVSearchBarDelegate {
  final MrvDetailView detailView;

  SearchBarDelegate(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onSearchBarEvent(JSONObject data, String type) {
    // Comparing with the literal first means a null type simply matches nothing.
    if ("clickBackBtn".equals(type)) {
      detailView.topBarView.getAriseTopBarDelegate().goBack();
    } else if ("clickPDPCart".equals(type)) {
      detailView.topBarView.getAriseTopBarDelegate().openCart();
    } else if ("clickPDPMore".equals(type)) {
      detailView.topBarView.getAriseTopBarDelegate().openReport();
    } else if ("clickPDPShare".equals(type)) {
      detailView.topBarView.getAriseTopBarDelegate().openSilkRoadDetail();
    } else if ("clickSearchBox".equals(type)) {
      TrackingEvent trackingEvent = TrackingEvent.ofType(982);
      EventCenter2.getInstance().post(trackingEvent);
    }
  }
}
