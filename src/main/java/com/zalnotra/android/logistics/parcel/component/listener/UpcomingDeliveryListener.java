/*
 * Reacts to a component callback by saving the slot page info of upcoming-delivery components in
 * the background; components of any other type are ignored.
 */
package com.zalnotra.android.logistics.parcel.component.listener;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.b_2;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;

public final class UpcomingDeliveryListener implements b_2 {
  @Override
  public final void a(Component component) {
    if (component instanceof UpcomingDeliveryComponent) {
      UpcomingDeliveryComponent deliveryComponent = (UpcomingDeliveryComponent)component;

      // A new task is made on each call because an AsyncTask instance can be executed only once.
      SaveSlotPageInfoTask saveSlotPageInfoTask = new SaveSlotPageInfoTask();
      saveSlotPageInfoTask.execute(deliveryComponent);
    }
  }
}
