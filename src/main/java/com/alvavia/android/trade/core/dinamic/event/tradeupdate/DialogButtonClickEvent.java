/*
 * Turns dialog button clicks into an EDIT_DECLARATION event, but only when model_key starts with
 * "declarationBanner" and the clicked index is 0. Every click's parameters are logged, and all
 * other clicks post nothing.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Posts an event when the first button (index 0) of a declaration banner dialog is clicked.
 */
public final class DialogButtonClickEvent extends TradeUpdateEvent {

  @Override
  final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    JSONObject params = (JSONObject) args[1];
    EventLogUtils.logEvent("getBizItemComponentByJson", params, "OnDialogButtonClickEven");

    if (params != null) {
      String modelKey = params.getString("model_key");
      // A missing onButtonIndex reads as 0, so it is treated as a click on the first button.
      int onButtonIndex = params.getIntValue("onButtonIndex");

      // A prefix match, so any model key beginning with declarationBanner qualifies.
      if (modelKey != null && modelKey.startsWith("declarationBanner")) {
        if (onButtonIndex == 0) {
          eventCenter.postQueued(LazEvent.Builder.of(PopLayerConstants.EDIT_DECLARATION, engine.getContext()).build());
        }
      }
    }
  }

  public DialogButtonClickEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super("onDialogButtonClick", engine, eventCenter);
  }
}
