/*
 * Needs a TradeSilkRoadEngine and a fastjson JSONObject payload, and ignores the event otherwise.
 * It reads a "foldup" flag and a "component_tag" string from the payload. The page's list is
 * refreshed whether or not the flag is set. Unlike most cart subscribers, it does no network
 * check.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shipping.CheckoutView;
import com.alvavia.android.trade.shopping.CartFragmentView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zaldelio.android.silkroad.core.view.TradeSilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

/*
Folds up the tagged component on the cart or checkout page and refreshes
that page's list.
 */
public final class FoldUpSubscriber extends AbsNetworkEventHandler {
  public FoldUpSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!(engine instanceof TradeSilkRoadEngine && event.getPayload() instanceof JSONObject)) {
      return EventResult.IGNORED;
    }

    // A missing "foldup" key reads as false, so the page is only refreshed. componentTag may be
    // null.
    boolean foldup = ((JSONObject)event.getPayload()).getBooleanValue("foldup");
    String componentTag = ((JSONObject)event.getPayload()).getString("component_tag");

    TradeSilkRoadBasePageView page = ((TradeSilkRoadEngine)engine).getPageView();
    // Cart and checkout pages use different method names for the same scroll-then-refresh steps.
    if (page instanceof CartFragmentView) {
      if (foldup) {
        ((CartFragmentView)page).scrollToComponentTag(componentTag);
      }
      ((CartFragmentView)page).notifyDataChanged();
      return EventResult.HANDLED;
    } else if (page instanceof CheckoutView) {
      if (foldup) {
        ((CheckoutView)page).scrollToComponentsByTag(componentTag);
      }
      ((CheckoutView)page).notifyAdapterChanged();
      return EventResult.HANDLED;
    } else{
      return EventResult.IGNORED;
    }
  }
}
