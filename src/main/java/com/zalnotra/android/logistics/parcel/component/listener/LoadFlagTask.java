/*
 * Reads a stored flag from DeliverySlotStore off the main thread, using the global application,
 * and reports false whenever the read throws.
 */
package com.zalnotra.android.logistics.parcel.component.listener;

import android.os.AsyncTask;

import com.zalnotra.android.common.LazGlobal;

import deliveryslot.DeliverySlotStore;

public final class LoadFlagTask extends AsyncTask<Void, Void, Boolean> {
  @Override
  protected final Boolean doInBackground(Void... voidArr) {
    try {
      return DeliverySlotStore.loadFlag(LazGlobal.application);
    } catch (Exception e) {
      return false;
    }
  }
}
