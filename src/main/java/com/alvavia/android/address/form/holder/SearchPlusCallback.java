/*
 * Handles the result of a detail search made for a SearchInputViewHolder. Both outcomes hide the
 * page's loading indicator when the page is an AddressFormView. A non-null success result is also
 * stored on the holder's SearchInputComponent and announced as a queued event 1001.
 */
package com.alvavia.android.address.form.holder;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.search.SearchInputManager;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.event.LazEvent;

final class SearchPlusCallback implements SearchInputManager.DetailCallback {
  final SearchInputViewHolder holder;

  SearchPlusCallback(SearchInputViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onFailure() {
    int ignore = DebugFlags.ZERO;
    ILazTradePage tradePage = holder.engine.getTradePage();
    if (tradePage instanceof AddressFormView) {
      ((AddressFormView) tradePage).dismissLoading();
    }
  }

  @Override
  public final void onSuccess(
      JSONArray result, String searchKey, String latitude, String longitude) {
    ILazTradePage tradePage = holder.engine.getTradePage();
    if (tradePage instanceof AddressFormView) {
      ((AddressFormView) tradePage).dismissLoading();
    }
    // A null result only hides the loading indicator: nothing is stored and no event is posted.
    if (result != null) {
      // holder.data must be a SearchInputComponent here, or the cast throws ClassCastException.
      final SearchInputComponent component = (SearchInputComponent) holder.data;
      component.putSearchPlusResult(result, searchKey);
      // The coordinates travel in the event's bundle and the component as its data, so a receiver
      // gets the updated component and the position together.
      final Bundle bundle = new Bundle();
      bundle.putString("latitude", latitude);
      bundle.putString("longitude", longitude);
      holder.engine
          .getEventCenter()
          .postQueued(
              LazEvent.Builder.of(1001, holder.engine.getContext())
                  .setBundle(bundle)
                  .setData(holder.data)
                  .build());
    }
  }
}
