/*
 * Saves an upcoming-delivery component's slot page info on a background thread through
 * DeliverySlotStore, keyed by the component id.
 */
package com.zalnotra.android.logistics.parcel.component.listener;

import android.app.Application;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;

import deliveryslot.DeliverySlotStore;

public final class SaveSlotPageInfoTask extends AsyncTask<UpcomingDeliveryComponent, Void, Boolean> {
  @Override
  protected final Boolean doInBackground(UpcomingDeliveryComponent[] components) {
    boolean saved = false;
    // Only the first argument is read, and a null component makes the task return false without
    // touching the store.
    UpcomingDeliveryComponent component = components[0];
    if (component != null) {
      String slotPageInfo = component.getSlotPageInfo();
      Application application = LazGlobal.application;
      String id = component.getId();
      // Both the id and the slot page info must be non-empty, or nothing is saved and the result
      // stays false.
      if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(slotPageInfo)) {
        // The store receives the value built from the deliveryId and slotPageInfo pairs together
        // with the id, and its return value becomes the task result.
        saved = DeliverySlotStore.saveSlotPageInfo(application,
          e_2.b("deliveryId", id, "slotPageInfo", slotPageInfo), id);
      }
    }
    return saved;
  }
}
