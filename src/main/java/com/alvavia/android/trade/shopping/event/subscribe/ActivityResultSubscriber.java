/*
 * Reacts to an activity result by its request code. Code 101 marks the page ready on success or
 * closes the page otherwise. Code 102 applies a picked address to the location component, queues a
 * normal update event and marks the engine inactive. Code 106 marks the engine active. The
 * returned result depends only on whether the result code was RESULT_OK, whatever the request
 * code.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.LocationComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.router.LazActivityResult;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class ActivityResultSubscriber extends AbsNetworkEventHandler {
  public ActivityResultSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without a context the event is ignored before its payload is read.
    if (engine.getContext() == null) {
      return EventResult.IGNORED;
    }
    // The payload must be a LazActivityResult, because its fields are read without a null check.
    LazActivityResult activityResult = AbsNetworkEventHandler.extractData(event, LazActivityResult.class);
    int requestCode = activityResult.mRequestCode;
    int resultCode = activityResult.mResultCode;
    Intent data = activityResult.mData;
    TradeRouter router = engine.getRouter(TradeRouter.class);
    // The component is looked up for every request code but is only used in the 102 case.
    Component component = router.getComponentByRequestCode(requestCode);
    switch (requestCode) {
      case 101: {
        if (Activity.RESULT_OK == resultCode) {
          this.engine.onPageReady();
        } else {
          this.engine.getTradePage().close();
        }
        break;
      }
      case 102: {
        if (Activity.RESULT_OK == resultCode) {
          // An OK result for any other component type leaves the engine's active state unchanged.
          if (component != null && component instanceof LocationComponent) {
            LocationComponent locationComponent = (LocationComponent) component;
            // An OK result without an intent or extras falls back to the existing location id.
            String addressId = (data != null && data.getExtras() != null)
                ? data.getExtras().getString("addressId") : null;
            String locationId;
            // For example, addressId "123" gives setLocation("123", current title). An empty or
            // missing id keeps the current location id, and the title is unchanged in both cases.
            if (!TextUtils.isEmpty(addressId)) {
              locationId = String.valueOf(addressId);
            } else {
              locationId = locationComponent.getLocationId();
            }
            locationComponent.setLocation(locationId, locationComponent.getTitle());
            EventCenter eventCenter = engine.getEventCenter();
            Context context = this.engine.getContext();
            LazEvent.Builder builder =
                LazEvent.Builder.of(PopLayerConstants.EVENT_CODE_80003, context);
            builder.setData(component);
            // The 80003 event is queued with the location component as data, and
            // ShoppingEventRegister routes it to NormalUpdateSubscriber. The engine is marked
            // inactive only after posting.
            eventCenter.postQueued(builder.build());
            engine.setActive(false);
          }
        } else {
          engine.setActive(false);
        }
        break;
      }
      // This case marks the engine active whatever the result code is.
      case 106:
        engine.setActive(true);
        break;
      default:
        break;
    }
    // For example, request 106 with a cancelled result leaves the engine active yet returns
    // IGNORED.
    return Activity.RESULT_OK == resultCode ? EventResult.HANDLED : EventResult.IGNORED;
  }
}
