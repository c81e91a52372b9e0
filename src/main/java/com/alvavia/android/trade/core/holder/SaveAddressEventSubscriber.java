/*
 * Network-event handler that passes save-address results to an AddressOccupiedViewHolder. When the
 * bundle's "isSuccess" string equals "true", it calls saveAddressSuccess(null). Any other value,
 * including a missing one, passes the bundle's errorCode and errorMessage to saveAddressFailed.
 */
package com.alvavia.android.trade.core.holder;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

final class SaveAddressEventSubscriber extends AbsNetworkEventHandler {

  final AddressOccupiedViewHolder holder;

  /**
   * The AddressEditEngine goes to the base handler and the holder is kept for the callbacks.
   */
  SaveAddressEventSubscriber(AddressOccupiedViewHolder holder, AddressEditEngine engine) {
    super(engine);
    this.holder = holder;
  }

  @Override
  protected EventResult doHandle(LazEvent event) {
    if (event != null && event.getBundle() != null) {
      BaseBundle bundle = event.getBundle();
      if (bundle != null) {
        // TextUtils.equals is an exact match, so "TRUE" or a null value counts as failure.
        if (TextUtils.equals(bundle.getString("isSuccess"), "true")) {
          holder.saveAddressSuccess(null);
        } else {
          String code = bundle.getString("errorCode");
          String msg = bundle.getString("errorMessage");
          holder.saveAddressFailed(code, msg);
        }
      }
    }
    // A null event or bundle is ignored, and null is returned in every case.
    return null;
  }
}
