/*
 * Navigates to the to_url given in the second argument. Nothing happens when that URL is missing
 * or empty or when the bound data is null. A paymentCard tag opens the URL for a result under code
 * 208, with a payment card component stashed under the same code; any other tag opens the URL
 * plainly and, if the host is MiniCartActivity, finishes that activity.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.MiniCartActivity;
import com.alvavia.android.trade.core.component.PaymentCardComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class NavigateToUrlEvent extends TradeUpdateEvent {
  @Override
  final void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
    if (args.length > 1) {
      Object param = args[1];
      if (param == null || !(param instanceof JSONObject)) return;

      JSONObject paramsObj = (JSONObject) param;
      String toUrl = paramsObj.getString("to_url");
      AppLogger.log("NavigateFromTradePageTo", "to_url:" + toUrl);
      if (!TextUtils.isEmpty(toUrl)) {
        if (runtimeContext.getData() != null) {
          PaymentCardComponent paymentCard = new PaymentCardComponent(runtimeContext.getData());
          // The tag of the bound data, not the URL, decides whether a result is expected.
          if (TextUtils.equals("paymentCard", runtimeContext.getData().getString("tag"))) {
            engine.getRouter(TradeRouter.class).STASH.put(208, paymentCard);
            engine
                .getRouter(TradeRouter.class)
                .openForResult(208, toUrl, runtimeContext.getContext());
          } else {
            engine.getRouter(TradeRouter.class).open(runtimeContext.getContext(), null, toUrl);
            // Finishing the mini cart after launch keeps it from remaining beneath the opened
            // page.
            if (runtimeContext.getContext() instanceof MiniCartActivity) {
              ((MiniCartActivity) runtimeContext.getContext()).finish();
            }
          }
        }
      }
    }
  }

  public NavigateToUrlEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super("NavigateFromTradePageToURL", engine, eventCenter);
  }
}
