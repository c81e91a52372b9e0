/*
 * Handles the checkout button by first dropping repeat clicks, then either showing the submit
 * component's action tip as a toast or posting a SUBMIT_ORDER event that carries the order total
 * component. The debounce time lives in this instance, so all calls to the same handler share one
 * 800 ms window.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class CheckoutButtonEvent extends TradeUpdateEvent {

  /**
   * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
   */
  private long lastClickTime = 0;

  public CheckoutButtonEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super("PerformCheckoutButtonAction", engine, eventCenter);
  }

  @Override
  final void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
    long now = System.currentTimeMillis();
    // Example: clicks at 1000 and 1500 ms differ by 500, so the second is dropped and the stored
    // time stays 1000; a click at 1900 passes. Dropped clicks do not restart the window.
    if (now - lastClickTime < 800) {
      // ignore repeated clicks within 800 ms
      return;
    }
    lastClickTime = now;

    String actionTip = null;
    OrderTotalComponent submitComponent = null;
    JSONObject data = runtimeContext.getData();
    // The order total is built from the bound data only when that data has a fields object.
    if (data != null && data.getJSONObject("fields") != null) {
      submitComponent = new OrderTotalComponent(data);
      actionTip = submitComponent.getSubmit().getActionTip();
    }
    // A non-empty tip blocks checkout: the tip is shown centered, its exposure is tracked, and no
    // submit event is posted.
    if (!TextUtils.isEmpty(actionTip)) {
      Toast toast = ToastHelper.createBlackToast(engine.getContext(), actionTip);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      CartTracker.trackTipPopupExposure(engine, null);
    } else {
      // When the bound data had no fields, the order total is looked up by its tag through the
      // cart service, so the event still carries a component.
      if (submitComponent == null) {
        CartUltronService service = engine.getUltron(CartUltronService.class);
        submitComponent = (OrderTotalComponent) service.findComponentByTag(ComponentTag.ORDER_TOTAL.desc);
      }

      LazEvent.Builder eventBuilder = LazEvent
          .Builder.of(PopLayerConstants.SUBMIT_ORDER, engine.getContext());
      eventBuilder.setData(submitComponent);
      eventCenter.postQueued(eventBuilder.build());
    }
  }
}
