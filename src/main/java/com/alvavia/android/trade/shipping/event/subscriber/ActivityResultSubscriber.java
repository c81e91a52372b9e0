/*
 * Handles results from activities started by the checkout flow. It looks up the component the
 * router stashed under the request code, decides per request code whether the page should reload,
 * and if so queues a reload event (EVENT_CODE_80003) carrying that component. Every path past the
 * context check removes the stash entry for the request code. The return value is HANDLED only
 * when the result code is RESULT_OK, so a cancel that still triggers a reload returns IGNORED.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.AddressComponent;
import com.alvavia.android.trade.core.component.PaymentCardComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.router.LazActivityResult;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;

/**
* Title:  所有原生与流程间的交互
*/
public final class ActivityResultSubscriber extends AbsNetworkEventHandler {

  public ActivityResultSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without a context no reload event can be built, so the result is ignored and the stash entry
    // is left in place.
    if (engine.getContext() == null) {
      return EventResult.IGNORED;
    }
    LazActivityResult data =
        AbsNetworkEventHandler.extractData(event, LazActivityResult.class);
    int requestCode = data.mRequestCode;
    int resultCode = data.mResultCode;
    Intent mData = data.mData;
    a_2.n(
        "ActivityResultSubscribe",
        "---requestCode:" + requestCode + "---resultCode:" + resultCode + "---mData:" + data.mData);
    TradeRouter router = engine.getRouter(TradeRouter.class);
    // The stash is keyed by request code; the lookup happens before the switch so each case can
    // test the component's type.
    Component stashedComponent = router.getStashedComponent(requestCode);
    switch (requestCode) {
      case 201:
        if (stashedComponent instanceof AddressComponent) {
          // Reload unless cancelled. For a cancel, reload only when the address component is not
          // empty. Example: cancel with an empty address gives isRefresh false, so the stash is
          // cleared and IGNORED is returned.
          boolean isRefresh = resultCode != Activity.RESULT_CANCELED;
          AddressComponent ac = (AddressComponent) stashedComponent;
          if (resultCode == Activity.RESULT_CANCELED) {
            isRefresh = !ac.isAddressEmpty();
          }
          if (!isRefresh) {
            router.STASH.remove(Integer.valueOf(requestCode));
            return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
          }
          // The addressId extra, when present, is written into the stashed component before it is
          // sent for reload, so the reload carries the newly picked address.
          if (mData != null && mData.getExtras() != null) {
            if (mData.hasExtra("addressId")) {
              String addressId = mData.getExtras().getString("addressId");
              ac.setAddressId(addressId);
            }
          }
        } else {
          // Request 201 with a stash that is not an AddressComponent is cleared without a reload.
          router.STASH.remove(Integer.valueOf(requestCode));
          return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
        }
        break;
      case 208:
        // A cancel or OK clears isUserSelect before the refresh. This applies only when the stash
        // for 208 holds a PaymentCardComponent.
        if (stashedComponent instanceof PaymentCardComponent
            && (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK)) {
          ((PaymentCardComponent) stashedComponent)
              .getPaymentMethodList()
              .put("isUserSelect", Boolean.FALSE);
        } else {
          router.STASH.remove(Integer.valueOf(requestCode));
          return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
        }
        break;
      case 210:
        // For 210 only a cancel or an OK leads to a reload; any other result code clears the stash
        // and returns IGNORED.
        if (resultCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_OK) {
          router.STASH.remove(Integer.valueOf(requestCode));
          return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
        }
        break;
      default:
        // Unknown request codes never reload; their stash entry is still removed.
        router.STASH.remove(Integer.valueOf(requestCode));
        return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
    }
    EventCenter eventCenter = engine.getEventCenter();
    Context context = engine.getContext();
    // The reload event carries the stashed component as its data and is queued rather than handled
    // inline.
    LazEvent.Builder refreshBuilder =
        LazEvent.Builder.of(PopLayerConstants.EVENT_CODE_80003, context);
    refreshBuilder.setData(stashedComponent);
    eventCenter.postQueued(refreshBuilder.build());
    // The stash entry is removed only after the reload event is queued, because the event holds
    // its own reference to the component.
    router.STASH.remove(Integer.valueOf(requestCode));
    return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
  }

}
