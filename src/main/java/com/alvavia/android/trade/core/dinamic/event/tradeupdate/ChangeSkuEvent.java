/*
 * Opens a SKU selection panel when a template event fires with a JSON parameter object in args[1],
 * and hands the panel's outcome to SkuPanelConfirmListener. Item, SKU, source and scene are read
 * from that parameter, and a starting quantity is chosen from either the bound component data or
 * the parameter. The starting SKU id and quantity go to the listener, so a later confirmation can
 * be compared against them. The engine and event center used here come from the TradeUpdateEvent
 * base.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.entity.ItemQuantity;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ChangeSkuEvent extends TradeUpdateEvent {

  @Override
  public final void handleEvent(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
    // The parameters are expected in the second argument; a shorter array or a non-JSON value
    // means no panel is shown.
    if (args.length >= 2) {
      Object params = args[1];
      if (params instanceof JSONObject) {
        AppLogger.log("LaunchSkuPanelEvent", "updateSelectStatus:" + params);
        JSONObject jsonObject = (JSONObject) params;
        String itemId = jsonObject.getString("item_id");

        String modelKey = jsonObject.getString("model_key");
        JSONObject skuDict = jsonObject.getJSONObject("sku_dict");
        // The SKU id sits inside the nested sku_dict object, not at the top level of the
        // parameters.
        String skuId = skuDict.getString("skuId");
        String from = jsonObject.getString("from");
        // A missing or empty source defaults to "cart", which then selects the cart quantity path
        // below.
        if (TextUtils.isEmpty(from)) {
          from = "cart";
        }
        String bizScene = jsonObject.getString("biz_scene");
        if (TextUtils.isEmpty(bizScene)) {
          bizScene = "switchSku";
        }

        boolean isCartComp = TextUtils.equals(from, "cart");
        JSONObject data = runtimeContext.getData();
        int defaultQuantity;
        // Cart items take their quantity from the bound item data, or 1 when it has none; other
        // sources use default_quantity, which reads as 0 when absent.
        if (isCartComp) {
          ItemComponent bizComponent = new ItemComponent(data);
          ItemQuantity itemQuantity = bizComponent.getItemQuantity();
          defaultQuantity = itemQuantity == null ? 1 : itemQuantity.getQuantity();
        } else {
          defaultQuantity = jsonObject.getIntValue("default_quantity");
        }

        AriseSkuPanel.Builder sheetBuilder = new AriseSkuPanel.Builder();
        sheetBuilder.setFrom(from);
        sheetBuilder.setItemId(itemId);
        sheetBuilder.setSkuId(skuId);
        sheetBuilder.setQuantity(defaultQuantity);
        sheetBuilder.setScene(bizScene);
        // The listener keeps the starting SKU and quantity, so confirming the same pair shows a
        // notice instead of posting a change.
        sheetBuilder.setSkuPanelListener(new SkuPanelConfirmListener(this, isCartComp, skuId, defaultQuantity, runtimeContext, itemId));
        sheetBuilder.build(engine.getContext()).show();
      }
    }
  }

  public ChangeSkuEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super("ChangSKU", engine, eventCenter);
  }
}
