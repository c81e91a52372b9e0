/*
 * Turns a component's JSON data into a typed delivery component. The "tag" string is resolved
 * through ComponentTag.fromDesc, and the resulting constant chooses which subclass wraps the data.
 * Null data, a missing tag or an unrecognized tag each yield null instead of a component. Tags
 * that ComponentTag knows but that have no case here fall to the default branch.
 */
package com.zalnotra.android.logistics.delivery.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.basic.RootComponent;
import com.zalnotra.android.logistics.delivery.component.biz.CollectionPointComponent;
import com.zalnotra.android.logistics.delivery.component.biz.CourierInfoComponent;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryFeedbackComponent;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryNotesComponent;
import com.zalnotra.android.logistics.delivery.component.biz.InfoHeaderComponent;
import com.zalnotra.android.logistics.delivery.component.biz.NeedHelpComponent;
import com.zalnotra.android.logistics.delivery.component.biz.OrderComponent;
import com.zalnotra.android.logistics.delivery.component.biz.OrderItemComponent;
import com.zalnotra.android.logistics.delivery.component.biz.ReceiverComponent;
import com.zalnotra.android.logistics.delivery.component.biz.TimeLineComponent;

/**
 * Creates delivery components from the "tag" value of their JSON data.
 */
public final class LogisticsComponentFactory implements IComponentFactory {
  @Override
  public Component createComponent(JSONObject data) {
    if (data == null) {
      return null;
    }
    // Example: {"tag":"address"} resolves to RECEIVER and produces a ReceiverComponent.
    String tag = data.getString("tag");
    if (tag == null) {
      return null;
    }
    ComponentTag componentTag = ComponentTag.fromDesc(tag);
    // This rejects unmatched tags and also the literal "unknown", which maps to UNKNOWN too.
    if (ComponentTag.UNKNOWN == componentTag) {
      return null;
    }
    switch (componentTag) {
      case ROOT:
        return new RootComponent(data);
      case ORDER:
        return new OrderComponent(data);
      case ORDER_ITEM:
        return new OrderItemComponent(data);
      case COURIER_INFO:
        return new CourierInfoComponent(data);
      case RECEIVER:
        return new ReceiverComponent(data);
      case DELIVERY_NOTES:
        return new DeliveryNotesComponent(data);
      case TIME_LINE:
        return new TimeLineComponent(data);
      case NEED_HELP:
        return new NeedHelpComponent(data);
      case INFO_PAGE_HEADER:
        return new InfoHeaderComponent(data);
      case PUDO_INFO:
        return new CollectionPointComponent(data);
      case FEEDBACK:
        return new DeliveryFeedbackComponent(data);
      // Reached by known tags without a case of their own, such as "coupon", "pickingCode",
      // "trackingInfo" or "parcelReceivedSurvey". The data is wrapped in a plain Component only
      // when the external check on it returns true; otherwise the result is null.
      default:
        if (com.ali.ha.fulltrace.b_2.r(data)) {
          return new Component(data);
        }
        return null;
    }
  }
}
